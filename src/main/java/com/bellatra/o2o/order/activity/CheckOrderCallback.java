/*
 * Reports the outcome of an order check request to OrderDetailsActivity, showing the loading state
 * at start and hiding it on reply, error or retry. A code of "0" toasts the check success text and
 * closes the screen with a result, and any other code toasts the server's msg.
 */
package com.bellatra.o2o.order.activity;

import app.callback.ApiCallback;
import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;

class CheckOrderCallback implements  ApiCallback {
    final OrderDetailsActivity activity;

    CheckOrderCallback(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onResponse(JSONObject json) {
        activity.hideLoading();

        if (json != null) {
            String code = json.getString("code");
            // A missing code reads as null and takes the failure branch.
            if ("0".equals(code)) {
                ToastUtil.showToast(activity, activity.getString(R.string.order_check_success));
                activity.finishWithResult();
            } else {
                String msg = json.getString("msg");
                ToastUtil.showToast(activity, msg);
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        activity.hideLoading();
    }

    @Override
    public void onRetry() {
        activity.hideLoading();
    }
}
