/*
 * Handles the reply to a feedback submission, with a loading indicator around the call. A zero
 * code toasts success and closes the feedback screen. Any other code toasts the server's message.
 */
package com.bellatra.o2o.account.activity;

import com.alibaba.fastjson.JSONObject;

import app.callback.ApiCallback;
import app.config.ErrorMessages;
import app.util.ToastUtil;

class FeedbackSubmitCallback implements ApiCallback {
    final FeedbackActivity activity;

    FeedbackSubmitCallback(FeedbackActivity activity) {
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
        // The code is read as an int here, not compared as a string.
        int code = json.getIntValue("code");
        if (code == 0) {
            ToastUtil.showToast(activity, "反馈成功");
            activity.finish();
        } else {
            String msg = json.getString("msg");
            ToastUtil.showToast(activity, msg);
        }
    }

    @Override
    public void onError(int code) {
        activity.hideLoading();
        // The numeric transport error code is looked up in the shared message map to get the toast
        // text.
        ToastUtil.showToast(activity, ErrorMessages.messages.get(code));
    }

    @Override
    public void onRetry() {
        activity.hideLoading();
    }
}
