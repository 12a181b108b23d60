/*
 * Submits a withdrawal request. It shows loading at the start and hides it in onRetry. A response
 * with code 0 opens the withdrawal record list, and errors toast the text mapped to their code.
 */
package com.bellatra.o2o.store.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import app.callback.ApiCallback;
import app.config.ErrorMessages;
import app.util.ToastUtil;

class WithdrawCashCallback implements ApiCallback {
    final WithdrawCashActivity activity;

    WithdrawCashCallback(WithdrawCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // 网络请求开始!
        activity.showLoading();
    }


    @Override
    public void onResponse(JSONObject jsonData) {
        // 处理正常返回的情况!
        if (jsonData != null) {
            // getIntValue gives 0 when code is absent, so a body without a code field is treated
            // as success.
            int code = jsonData.getIntValue("code");
            if (code == 0) {
                // 提现登记
                Intent intent = new Intent(activity, WithdrawRecordListActivity.class);
                
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onError(int error_code) {
        // 处理服务端返回的错误!
        ToastUtil.showToast(activity, ErrorMessages.messages.get(error_code));
    }

    @Override
    public void onRetry() {
        // 请求结束（无论成功或失败）!
        activity.hideLoading();
    }

}
