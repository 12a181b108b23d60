/*
 * Handles the reply to the user check that DWLoginActivity.doForgetPassword starts. It shows the
 * activity's loading view when the request starts. A reply whose "err" is empty opens the
 * modify-password screen with the merchant and account captured at construction. A non-empty "err"
 * shows the "msg" text as a toast, and a transport error shows the text looked up for its error
 * code.
 */
package com.bellatra.o2o.login.activity;

import app.util.Logger;
import app.util.StringUtil;
import app.util.ToastUtil;

import app.config.ErrorMessages;

import app.callback.ApiCallback;

import com.alibaba.fastjson.JSONObject;

class BindPhoneCheckCallback implements ApiCallback {

    final DWLoginActivity activity;
    final String merchant;
    final String account;
    BindPhoneCheckCallback(DWLoginActivity activity, String merchant, String account) {
        this.activity = activity;
        this.merchant = merchant;
        this.account = account;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onResponse(JSONObject response) {
        Logger.d(DWLoginActivity.TAG, "checkBindPhone onSuccess ...");
        // A null reply only clears the loading view and opens nothing.
        if (response == null) {
            activity.hideLoading();
            return;
        }

        String code = response.getString("code");

        String err = response.getString("err");

        String msg = response.getString("msg");
        Logger.d(DWLoginActivity.TAG, "code:" + code + " msg:" + msg);

        if (StringUtil.isNotEmpty(err)) {
            ToastUtil.showToast(activity, msg);
            return;
        }

        activity.gotoModifyPassword(merchant, account);
    }

    @Override
    public void onError(int errorCode) {
        ToastUtil.showToast(activity, ErrorMessages.messages.get(errorCode));
    }

    @Override
    public void onRetry() {
        activity.hideLoading();
    }
}
