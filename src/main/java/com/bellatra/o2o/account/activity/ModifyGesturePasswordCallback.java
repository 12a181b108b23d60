/*
 * Handles the reply to a gesture-password change made from ModifyGestureActivity. The activity's
 * loading indicator is shown on start and hidden on every outcome. A "0" reply marks the gesture
 * as set and then moves the activity on through completeGestureSetup.
 */
package com.bellatra.o2o.account.activity;

import com.alibaba.fastjson.JSONObject;

import app.callback.ApiCallback;

class ModifyGesturePasswordCallback implements ApiCallback {
    final ModifyGestureActivity activity;

    ModifyGesturePasswordCallback(ModifyGestureActivity activity) {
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
        // Only a "0" reply sets gestureSet and continues setup. Other codes, errors and retries
        // just hide the loading indicator.
        if ("0".equals(code)) {
            // gestureSet is written first, so completeGestureSetup finds it already true if it
            // reads it.
            activity.gestureSet = true;
            activity.completeGestureSetup();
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
