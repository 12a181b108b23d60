/*
 * Links a save request's lifecycle to MessageSettingActivity: onStart shows loading, onResponse
 * stores the sound and vibrate states on success, onError stores the inverse of the toggled one,
 * and onRetry re-enables the switches and hides loading. The states are read from the switch views
 * when each callback runs.
 */
package com.bellatra.o2o.message.activity;

import app.util.ApiClient;
import app.util.ConfigPrefs;
import app.util.Logger;

import app.callback.ApiCallback;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;

/**
 * Callback for saving the message-tip switches. It keeps the activity and reads and enables the
 * activity's switch views directly.
 */
class MessageSettingSaveCallback implements ApiCallback {
    final MessageSettingActivity activity;
    /**
     * Id of the switch that triggered this save; onError writes nothing for any id other than
     * sound or vibrate.
     */
    final int switchId;

    MessageSettingSaveCallback(MessageSettingActivity activity, int switchId) {
        this.activity = activity;
        this.switchId = switchId;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onResponse(JSONObject response) {
        Logger.i(MessageSettingActivity.TAG, "updateMessageTipSettings onSuccess ...");

        try {
            String code = response.getString("code");
            response.getString("msg");

            // Prefs are written only when the server returns code "0". Any other code leaves them
            // unchanged.
            if ("0".equals(code)) {
                // Both prefs are written from the current switch states, not only the toggled one.
                ConfigPrefs.putBoolean("switchSound", activity.soundSwitch.isChecked());
                ConfigPrefs.putBoolean("switchVibrate", activity.vibrateSwitch.isChecked());
            }
        } catch (Exception e) {
            // A missing or malformed response ends up here, so it gets the same prefs write as a
            // request error.
            onError(ApiClient.BAD_REPLY);
        }

    }

    /**
     * code is not read, so every failure, request error or bad reply, is handled alike.
     */
    @Override
    public void onError(int code) {
        // 保存与当前开关相反的状态 (only the toggled sound or vibrate pref)
        if (switchId == R.id.switch_sound) {
            ConfigPrefs.putBoolean("switchSound", !activity.soundSwitch.isChecked());
        } else if (switchId == R.id.switch_vibrate) {
            ConfigPrefs.putBoolean("switchVibrate", !activity.vibrateSwitch.isChecked());
        }
    }

    @Override
    public void onRetry() {
        // Re-enables all four switches, including the order and cash switches that this callback
        // never reads.
        activity.orderSwitch.setEnabled(true);
        activity.cashSwitch.setEnabled(true);
        activity.soundSwitch.setEnabled(true);
        activity.vibrateSwitch.setEnabled(true);
        // Hiding loading here pairs with showLoading in onStart.
        activity.hideLoading();
    }
}
