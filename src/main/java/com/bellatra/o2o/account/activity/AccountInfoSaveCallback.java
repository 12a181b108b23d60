/*
 * Reacts to the server reply after a sex change is saved. A loading indicator covers the request,
 * and only a confirmed save writes the value into the screen's sex label.
 */
package com.bellatra.o2o.account.activity;

import com.alibaba.fastjson.JSONObject;

import app.callback.ApiCallback;
import app.util.ToastUtil;

class AccountInfoSaveCallback implements ApiCallback {
    final AccountInfoActivity activity;
    /**
     * The raw value that was sent. It is kept so the label is formatted from it only after the
     * server accepts the change.
     */
    final String value;

    AccountInfoSaveCallback(AccountInfoActivity activity, String value) {
        this.activity = activity;
        this.value = value;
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
        // The code is compared as a string, so a missing code also takes the failure branch and
        // toasts the server's message.
        if ("0".equals(code)) {
            activity.sexTextView.setText(activity.formatSex(value));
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
