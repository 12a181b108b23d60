/*
 * Applies the fetched notification settings to MessageSettingActivity. The applying flag is raised
 * around applySettings, so the switch changes it makes are ignored by onCheckedChanged and trigger
 * no saves. Null replies, missing data and errors leave the switches as they are.
 */
package com.bellatra.o2o.message.activity;

import app.callback.ApiCallback;

import com.alibaba.fastjson.JSONObject;

class MessageSettingCallback implements ApiCallback {

    final MessageSettingActivity activity;
    MessageSettingCallback(MessageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(JSONObject response) {
        if (response == null) {
            return;
        }

        JSONObject data = response.getJSONObject("data");
        if (data == null) {
            return;
        }

        activity.applying = true;
        activity.applySettings(data);
        activity.applying = false;
    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onRetry() {

    }
}
