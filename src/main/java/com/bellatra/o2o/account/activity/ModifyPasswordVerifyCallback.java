/*
 * Handles the reply to a verification step on the password screen without any loading indicator.
 * Code "0" starts the resend countdown, and other codes toast the server's message.
 */
package com.bellatra.o2o.account.activity;

import com.alibaba.fastjson.JSONObject;

import app.callback.ApiCallback;
import app.config.ErrorMessages;
import app.util.ToastUtil;

class ModifyPasswordVerifyCallback implements ApiCallback {
    final ModifyPasswordActivity activity;

    ModifyPasswordVerifyCallback(ModifyPasswordActivity activity) {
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
            activity.startCountdown();
        } else {
            String msg = json.getString("msg");
            ToastUtil.showToast(activity, msg);
        }
    }

    @Override
    public void onError(int code) {
        // Transport errors toast the text mapped from their numeric code. Retries are ignored.
        ToastUtil.showToast(activity, ErrorMessages.messages.get(code));
    }

    @Override
    public void onRetry() {

    }
}
