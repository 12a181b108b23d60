/*
 * Handles the reply to a password change, with a loading indicator around the call. Success toasts
 * a confirmation, reports RESULT_OK to the launching screen and closes this one. Failure toasts
 * the server's message.
 */
package com.bellatra.o2o.account.activity;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import app.callback.ApiCallback;
import app.util.ToastUtil;

class ModifyPasswordSubmitCallback implements ApiCallback {
    final ModifyPasswordActivity activity;

    ModifyPasswordSubmitCallback(ModifyPasswordActivity activity) {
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
            ToastUtil.showToast(activity, "修改成功");
            // The result has to be set before finish() for the caller to receive it.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            String msg = json.getString("msg");
            ToastUtil.showToast(activity, msg);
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
