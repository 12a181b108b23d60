/*
 * Handles the reply to a gesture-password save. The modify type given by the caller decides the
 * follow-up. Type "1" marks the gesture as confirmed and completes setup. Any other type
 * broadcasts status "-1", stores it in the session and closes the screen.
 */
package com.bellatra.o2o.account.activity;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

import app.callback.ApiCallback;
import app.event.GestureStatusEvent;
import app.session.SessionManager;

class ModifyGestureSaveCallback implements ApiCallback {
    final ModifyGestureActivity activity;
    final String modifyType;

    ModifyGestureSaveCallback(ModifyGestureActivity activity, String modifyType) {
        this.activity = activity;
        this.modifyType = modifyType;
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
        // A non-zero code ends handling silently, with only the loader hidden.
        if (!"0".equals(code)) {
            return;
        }
        if ("1".equals(modifyType)) {
            // The flag is set before completeGestureSetup runs, so that method already sees the
            // confirmed state.
            activity.gestureConfirmed = true;
            activity.completeGestureSetup();
        } else {
            EventBus.getDefault().post(new GestureStatusEvent("-1"));
            SessionManager.getInstance().updateGesturePasswordStatus("-1");
            activity.finish();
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
