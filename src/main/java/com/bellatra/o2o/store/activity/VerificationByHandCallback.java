/*
 * Handles the response to verifying an order by hand. On code "0" it toasts success, reads
 * order_id from the data object, and opens the verify details screen for that order. Other codes
 * toast the err and msg fields, and any exception while reading becomes a generic failure toast.
 * Loading is shown in onStart and hidden in onRetry.
 */
package com.bellatra.o2o.store.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import app.callback.ApiCallback;
import app.config.ErrorMessages;
import app.util.ToastUtil;

class VerificationByHandCallback implements ApiCallback {
    final VerificationByHandActivity activity;

    VerificationByHandCallback(VerificationByHandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onResponse(JSONObject jsonData) {
        if (jsonData == null) {
            return;
        }

        try {
            String code = jsonData.getString("code");
            if ("0".equals(code)) {

                // The success toast is shown before data is read, so a missing data object still
                // shows it and then the catch's failure toast.
                ToastUtil.showToast(activity, "订单核销成功");

                JSONObject object = jsonData.getJSONObject("data");
                String order_id = object.getString("order_id");
                Intent intent = new Intent();
                intent.setClass(activity, OrderVerifyDetailsActivity.class);
                // order_id is passed on as the string read from the response.
                intent.putExtra("order_id", order_id);
                activity.startActivity(intent);
            } else {
                String fmt = "错误码:%s;信息:%s";
                String error = jsonData.getString("err");
                String msg = jsonData.getString("msg");
                ToastUtil.showToast(activity, String.format(fmt, error, msg));
            }
        } catch (Exception e) {
            ToastUtil.showToast(activity, "订单核销出现异常");
        }
    }


    @Override
    public void onError(int code) {
        // The toast text is looked up in ErrorMessages.messages by the error code.
        ToastUtil.showToast(activity, ErrorMessages.messages.get(code));
    }


    @Override
    public void onRetry() {
        activity.hideLoading();
    }

}
