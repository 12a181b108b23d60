/*
 * Handles the login reply and shows the login progress when the request starts. A reply with code
 * "0" and a data object stores the token and saves the user through SessionManager. It then
 * records merchant and account as the last login and posts a BooleanValueModel(true), which makes
 * DWLoginActivity load store info. A null reply, a missing data object or an error hides the
 * progress, and a non-"0" code also shows the server message.
 */
package com.bellatra.o2o.login.activity;

import app.event.BooleanValueModel;

import app.util.ConfigPrefs;
import app.util.Logger;
import app.util.StringUtil;
import app.util.ToastUtil;

import app.session.SessionManager;

import app.callback.ApiCallback;

import com.alibaba.fastjson.JSONObject;

class LoginCallback implements ApiCallback {

    final DWLoginActivity activity;
    final String merchant;
    final String account;

    LoginCallback(DWLoginActivity activity, String merchant, String account) {
        this.activity = activity;
        this.merchant = merchant;
        this.account = account;
    }

    @Override
    public void onStart() {
        activity.showLoginProgress();
    }

    @Override
    public void onResponse(JSONObject response) {
        Logger.d(DWLoginActivity.TAG, "login success.");
        if (response == null) {
            activity.hideLoginProgress();
            return;
        }

        String code = response.getString("code");

        String msg = response.getString("msg");
        Logger.d(DWLoginActivity.TAG, "code:" + code + " msg:" + msg);

        // The code is compared as a string, so a missing code (null) also counts as a failure.
        if (!"0".equals(code)) {
            activity.hideLoginProgress();
            ToastUtil.showToast(activity, msg);
            return;
        }

        JSONObject data = response.getJSONObject("data");
        if (data == null) {
            activity.hideLoginProgress();
            return;
        }

        String token = data.getString("token");
        // An empty token leaves any token stored earlier in place.
        if (StringUtil.isNotEmpty(token)) {
            ConfigPrefs.putString("token", token);
        }

        JSONObject user = data.getJSONObject("user");
        SessionManager.getInstance().saveAccount(user);

        ConfigPrefs.putString("lastMerchant", merchant);
        ConfigPrefs.putString("lastAccount", account);
        // The progress stays visible here; StoreInfoCallback continues the flow from the posted
        // event.
        org.greenrobot.eventbus.EventBus.getDefault().post(new BooleanValueModel(true));
    }

    @Override
    public void onError(int errorCode) {
        Logger.d(DWLoginActivity.TAG, "login failed.");
        activity.hideLoginProgress();
    }

    @Override
    public void onRetry() {
        activity.loginButton.setEnabled(true);
    }
}
