/*
 * Handles the reply to a nickname change, with a loading indicator around the call. On success it
 * stores the new name in the session, broadcasts it on the default EventBus and closes the editing
 * screen.
 */
package com.bellatra.o2o.account.activity;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

import app.callback.ApiCallback;
import app.event.NicknameEvent;
import app.session.SessionManager;

class ModifyNickNameCallback implements ApiCallback {
    final ModifyNickNameActivity activity;
    /**
     * The submitted name, applied locally only after the server accepts it.
     */
    final String nickName;

    ModifyNickNameCallback(ModifyNickNameActivity activity, String nickName) {
        this.activity = activity;
        this.nickName = nickName;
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
        // Any other code only hides the loader, so the screen stays open with no message.
        if ("0".equals(code)) {
            SessionManager.getInstance().updateNickname(nickName);
            EventBus.getDefault().post(new NicknameEvent(nickName));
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
