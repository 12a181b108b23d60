/*
 * Passes the result of a head-image request back to AccountInfoActivity. onStart shows the
 * activity's loading indicator, and each outcome hides it again: a reply, an error or a retry.
 * Only a reply whose code is "0" and that carries data reaches onHeadImageResult. Errors and
 * retries end with no message.
 */
package com.bellatra.o2o.account.activity;

import com.alibaba.fastjson.JSONObject;

import app.callback.ApiCallback;

class AccountInfoAvatarCallback implements ApiCallback {
    final AccountInfoActivity activity;

    AccountInfoAvatarCallback(AccountInfoActivity activity) {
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
        JSONObject data = json.getJSONObject("data");
        // Head image data is applied only when code is "0" and "data" is present. Any other reply
        // is dropped without a message.
        if ("0".equals(code) && data != null) {
            activity.onHeadImageResult(data);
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
