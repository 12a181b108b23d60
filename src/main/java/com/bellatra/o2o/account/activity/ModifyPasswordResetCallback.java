/*
 * Handles the reply to a password reset. It shows a loading indicator when the request starts and
 * logs the returned code and message. Code "0" closes the screen, and any other code toasts the
 * server's message.
 */
package com.bellatra.o2o.account.activity;

import com.alibaba.fastjson.JSONObject;

import app.callback.ApiCallback;
import app.config.ErrorMessages;
import app.util.Logger;
import app.util.ToastUtil;

class ModifyPasswordResetCallback implements ApiCallback {
    final ModifyPasswordActivity activity;

    ModifyPasswordResetCallback(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onResponse(JSONObject json) {
        Logger.d(ModifyPasswordActivity.TAG, "resetPassword onSuccess start ...");

        if (json != null) {
            String code = json.getString("code");
            String msg = json.getString("msg");
            Logger.d(ModifyPasswordActivity.TAG, "code:" + code + " msg:" + msg);

            // A missing code does not equal "0", so it takes the failure branch.
            if (!"0".equals(code)) {
                ToastUtil.showToast(activity, msg);
            } else {
                activity.finish();
            }
        }
    }

    @Override
    public void onError(int code) {
        // The numeric transport error code is looked up in the shared message map for the toast
        // text.
        ToastUtil.showToast(activity, ErrorMessages.messages.get(code));
    }

    @Override
    public void onRetry() {
        activity.hideLoading();
    }
}
