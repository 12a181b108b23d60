/*
 * Handles the reply to a gathering request for OrderDetailsActivity: loading shows when the call
 * starts and is hidden on error or retry. A code of "0" toasts the gathering success text and
 * closes the screen with a result, and any other code toasts the server's msg.
 */
package com.bellatra.o2o.order.activity;

import app.callback.ApiCallback;
import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;

class GatheringCallback implements  ApiCallback {

    final OrderDetailsActivity activity;

    GatheringCallback(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.showLoading();
    }

    @Override
    public void onResponse(JSONObject json) {
        // A null reply changes nothing on screen.
        if (json != null) {
            String code = json.getString("code");
            if ("0".equals(code)) {
                ToastUtil.showToast(activity, activity.getString(R.string.order_gathering_success));
                this.activity.finishWithResult();
            } else {
                String msg = json.getString("msg");
                ToastUtil.showToast(activity, msg);
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        this.activity.hideLoading();
    }

    @Override
    public void onRetry() {
        this.activity.hideLoading();
    }
}
