/*
 * Handles the reply to the verification-code request on the phone-binding screen without any
 * loading indicator. Errors and retries are ignored.
 */
package com.bellatra.o2o.account.activity;

import com.alibaba.fastjson.JSONObject;

import app.callback.ApiCallback;
import app.util.ToastUtil;

class BindPhoneCheckCallback implements ApiCallback {
    final BindPhoneNumActivity activity;

    BindPhoneCheckCallback(BindPhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(JSONObject json) {
        if (json == null) {
            return;
        }
        String code = json.getString("code");
        if ("0".equals(code)) {
            // Only code "0" starts the resend countdown. Any other code, including a missing one,
            // toasts the server's message instead.
            activity.startCountDown();
        } else {
            String msg = json.getString("msg");
            ToastUtil.showToast(activity, msg);
        }
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public void onRetry() {

    }
}
