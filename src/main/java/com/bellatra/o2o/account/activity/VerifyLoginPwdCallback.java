/*
 * Handles the reply to the login-password check, with a loading indicator around the call. Code
 * "0" moves on to the phone-binding screen. Any other code toasts the server's message and keeps
 * the user on the password screen.
 */
package com.bellatra.o2o.account.activity;

import com.alibaba.fastjson.JSONObject;

import app.callback.ApiCallback;
import app.util.ToastUtil;

class VerifyLoginPwdCallback implements ApiCallback {
    final VerifyLoginPwdActivity activity;

    VerifyLoginPwdCallback(VerifyLoginPwdActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onResponse(JSONObject json) {
        activity.hideLoading();
        if (json == null) {
            return;
        }
        String code = json.getString("code");
        // The string comparison means a missing code also takes the failure branch.
        if ("0".equals(code)) {
            activity.goToBindPhoneNum();
        } else {
            String msg = json.getString("msg");
            ToastUtil.showToast(activity, msg);
        }
    }

    @Override
    public void onError(int code) {
        activity.hideLoading();
    }

    @Override
    public void onRetry() {
        activity.hideLoading();
    }
}
