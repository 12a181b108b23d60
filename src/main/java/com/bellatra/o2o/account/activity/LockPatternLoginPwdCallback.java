/*
 * Relays the reply to a login-password request made from LockPatternActivity. The activity's
 * loading indicator is shown on start and hidden on every outcome.
 */
package com.bellatra.o2o.account.activity;

import com.alibaba.fastjson.JSONObject;

import app.callback.ApiCallback;
import app.config.ErrorMessages;
import app.util.ToastUtil;

class LockPatternLoginPwdCallback implements ApiCallback {
    final LockPatternActivity activity;

    LockPatternLoginPwdCallback(LockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    /**
     * Non-null replies go to handleLoginResponse without a code check, so that method decides
     * success and failure.
     */
    @Override
    public void onResponse(JSONObject json) {
        activity.hideLoading();
        // A null reply is dropped with no message.
        if (json == null) {
            return;
        }
        activity.handleLoginResponse(json);
    }

    @Override
    public void onError(int code) {
        // Network errors show the ErrorMessages text for the code.
        activity.hideLoading();
        ToastUtil.showToast(activity, ErrorMessages.messages.get(code));
    }

    @Override
    public void onRetry() {
        // A retry only hides the indicator. Nothing is sent again here and no message appears.
        activity.hideLoading();
    }
}
