/*
 * Handles the reply to the SMS code request on the password screen without any loading indicator.
 * Errors and retries are ignored.
 */
package com.bellatra.o2o.account.activity;

import com.alibaba.fastjson.JSONObject;

import app.callback.ApiCallback;
import app.util.Logger;
import app.util.ToastUtil;

class ModifyPasswordSendSmsCallback implements ApiCallback {
    final ModifyPasswordActivity activity;

    ModifyPasswordSendSmsCallback(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(JSONObject json) {
        Logger.d(ModifyPasswordActivity.TAG, "getVerifySMS onSuccess start ...");
        // A null reply is skipped. Otherwise the code and message are logged before branching.
        if (json != null) {
            String code = json.getString("code");
            String msg = json.getString("msg");

            Logger.d(ModifyPasswordActivity.TAG, "code:" + code + " msg:" + msg);
            // Code "0" starts the activity's resend countdown. Any other code, including a missing
            // one, toasts the server's message.
            if (!"0".equals(code)) {
                ToastUtil.showToast(activity, msg);
            } else {
                activity.startCountdown();
            }
        }
    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onRetry() {

    }
}
