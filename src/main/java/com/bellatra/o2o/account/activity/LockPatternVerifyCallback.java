/*
 * Handles the server reply to a gesture check, with a loading indicator around the call. On
 * success it resets the shared error counter, closes the screen and opens the main screen if the
 * launcher started the check. Any other code goes to the activity's gesture-error handling.
 */
package com.bellatra.o2o.account.activity;

import com.alibaba.fastjson.JSONObject;

import account.api.AccountApi;
import app.callback.ApiCallback;
import app.config.ErrorMessages;
import app.util.ToastUtil;

class LockPatternVerifyCallback implements ApiCallback {
    final LockPatternActivity activity;

    LockPatternVerifyCallback(LockPatternActivity activity) {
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
        if ("0".equals(code)) {
            AccountApi.getInstance().resetErrorCount();
            activity.finish();
            // finish() only schedules the close, so the activity can still start the main screen
            // after calling it.
            if (activity.fromLauncher) {
                activity.openMainActivity();
            }
        } else {
            activity.handleGestureError();
        }
    }

    @Override
    public void onError(int code) {
        activity.hideLoading();
        // Transport errors become toast text through the shared code-to-message map.
        ToastUtil.showToast(activity, ErrorMessages.messages.get(code));
    }

    @Override
    public void onRetry() {
        activity.hideLoading();
    }
}
