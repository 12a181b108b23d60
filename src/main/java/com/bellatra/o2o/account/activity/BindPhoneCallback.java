/*
 * Handles the reply to a phone-binding request, with a loading indicator around the call. On
 * success it toasts, posts the new number on the default EventBus and closes the binding screen.
 * Otherwise it toasts the server's message.
 */
package com.bellatra.o2o.account.activity;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;

import org.greenrobot.eventbus.EventBus;

import app.callback.ApiCallback;
import app.event.TextValueModelD;
import app.util.ToastUtil;

class BindPhoneCallback implements ApiCallback {
    final BindPhoneNumActivity activity;
    /**
     * The number that was submitted. It is what subscribers receive, not anything read from the
     * reply.
     */
    final String phone;

    BindPhoneCallback(BindPhoneNumActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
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
            ToastUtil.showToast(activity, activity.getString(R.string.bind_phone_success));
            // Posting before finish lets subscribers on other screens pick up the new number. A
            // failure leaves this screen open.
            EventBus.getDefault().post(new TextValueModelD(phone));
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
