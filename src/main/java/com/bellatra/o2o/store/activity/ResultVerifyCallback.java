/*
 * Reports the result of an order verification on the result screen. It shows loading at start and
 * hides it in onRetry. A code of "0" toasts success; any other code toasts the err and msg fields.
 * A parsing exception gives a generic failure toast.
 */
package com.bellatra.o2o.store.activity;

import com.alibaba.fastjson.JSONObject;

import app.callback.ApiCallback;
import app.util.ToastUtil;

class ResultVerifyCallback implements ApiCallback {
    final ResultActivity activity;

    ResultVerifyCallback(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onResponse(JSONObject jsonData) {
        // A null body returns without any toast; loading is still hidden through onRetry.
        if (jsonData == null) {
            return;
        }

        try {
            String code = jsonData.getString("code");
            if ("0".equals(code)) {
                ToastUtil.showToast(activity, "订单核销成功");

            } else {
                // With err "E1" and msg "used" the toast reads 错误码:E1;信息:used.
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
        // Transport-level errors show only the numeric code.
        ToastUtil.showToast(activity, "错误码：" + code);
    }


    @Override
    public void onRetry() {
        activity.hideLoading();
    }
}
