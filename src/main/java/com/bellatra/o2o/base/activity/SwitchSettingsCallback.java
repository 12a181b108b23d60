/*
 * API callback for the read-settings request that stores the server's sound and vibrate switches
 * in ConfigPrefs under switchSound and switchVibrate. Only the integer 1 turns a switch on, and
 * any other value turns it off. A null response or a missing data object writes nothing, and
 * start, error and retry are ignored.
 */
package com.bellatra.o2o.base.activity;

import app.callback.ApiCallback;
import app.util.ConfigPrefs;

import com.alibaba.fastjson.JSONObject;

class SwitchSettingsCallback implements ApiCallback {

  final DWFrameworkActivity activity;

  SwitchSettingsCallback(DWFrameworkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onResponse(JSONObject obj) {
    if (obj != null) {
      JSONObject data = obj.getJSONObject("data");
      if (data != null) {
        int soundFlag = data.getInteger("sound");
        if (1 == soundFlag) {
          ConfigPrefs.putBoolean("switchSound", true);
        } else {
          ConfigPrefs.putBoolean("switchSound", false);
        }
        int vibrateFlag = data.getInteger("vibrates");
        if (1 == vibrateFlag) {
          ConfigPrefs.putBoolean("switchVibrate", true);
        } else {
          ConfigPrefs.putBoolean("switchVibrate", false);
        }
      }
    }
  }

  @Override
  public void onError(int error) {

  }

  @Override
  public void onRetry() {

  }

}
