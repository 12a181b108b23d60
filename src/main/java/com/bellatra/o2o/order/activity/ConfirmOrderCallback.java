/*
 * Reports the outcome of an order confirm request to OrderDetailsActivity: loading shows at start
 * and hides on reply, error or retry. A zero code toasts the confirm success text and closes the
 * screen with a result, and otherwise the server's msg is toasted.
 */
package com.bellatra.o2o.order.activity;

import app.callback.ApiCallback;
import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;

class ConfirmOrderCallback implements  ApiCallback {
    final OrderDetailsActivity activity;

    ConfirmOrderCallback(OrderDetailsActivity activity) {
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
            // getInteger accepts a number or a numeric string, so both 0 and "0" count as success.
            Integer code = json.getInteger("code");
            if (code == 0) {
                ToastUtil.showToast(activity, activity.getString(R.string.order_confirm_success));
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
