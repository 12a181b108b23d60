/*
 * Handles the answer to a refund request that was agreed or refused, as chosen by actionType. On
 * code "0" it shows the matching success toast, sets RESULT_OK and closes the screen; otherwise it
 * shows the server's msg. The loading view shown at start is hidden on every outcome.
 */
package com.bellatra.o2o.store.activity;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import app.callback.ApiCallback;
import app.util.ToastUtil;

class OrderRefuseOrReturnCallback implements ApiCallback {
    final OrderVerifyDetailsActivity activity;
    final String actionType;

    OrderRefuseOrReturnCallback(OrderVerifyDetailsActivity activity, String actionType) {
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.hideLoading();
        // A null response leaves the screen open with no message.
        if (response != null) {
            String code = response.getString("code");
            // The code is compared as a string, so a missing code takes the else branch and shows
            // msg.
            if ("0".equals(code)) {
                // "1" (agree) shows the return message; any other actionType shows the refuse message.
                if("1".equals(actionType)){
                    ToastUtil.showToast(activity, activity.getString(R.string.order_return_success));
                }else {
                    ToastUtil.showToast(activity, activity.getString(R.string.order_refuse_success));
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }else {
                String msg = response.getString("msg");
                ToastUtil.showToast(activity,msg);
            }
        }
    }

    @Override
    public void onError(int errorType) {
        activity.hideLoading();
    }

    @Override
    public void onRetry() {
        activity.hideLoading();
    }
}
