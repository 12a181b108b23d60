package com.bellatra.o2o.order.activity;

import app.callback.ApiCallback;
import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * Status callback whose success toast is the message the caller supplies, so one class serves
 * several actions.
 */
class GenericStatusCallback implements  ApiCallback {
    final String message;
    final OrderDetailsActivity activity;

    GenericStatusCallback(OrderDetailsActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onResponse(JSONObject json) {
        activity.hideLoading();

        if (json != null) {
            // Code is read as a number. Success closes the screen with a result, and any other
            // code, or none, shows the server msg instead of message.
            Integer code = json.getInteger("code");
            if (code != null && code == 0) {
                ToastUtil.showToast(activity, message);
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
