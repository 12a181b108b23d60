/*
 * Reports the result of a return or refuse request to OrderDetailsActivity, showing loading at
 * start and hiding it on reply, error or retry. A code of "0" toasts a success text chosen by
 * actionType and closes the screen with a result, and any other code toasts the server's msg.
 */
package com.bellatra.o2o.order.activity;

import app.callback.ApiCallback;
import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;

class ReturnOrRefuseCallback implements  ApiCallback {
    final String actionType;
    final OrderDetailsActivity activity;

    ReturnOrRefuseCallback(OrderDetailsActivity activity, String actionType) {
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onResponse(JSONObject json) {
        activity.hideLoading();

        if (json != null) {
            String code = json.getString("code");
            if ("0".equals(code)) {
                // An actionType of "1" selects the return text, and any other value, null
                // included, selects the refuse text.
                if ("1".equals(actionType)) {
                    ToastUtil.showToast(activity, activity.getString(R.string.order_return_success));
                } else {
                    ToastUtil.showToast(activity, activity.getString(R.string.order_refuse_success));
                }
                activity.finishWithResult();
            } else {
                String msg = json.getString("msg");
                ToastUtil.showToast(activity, msg);
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        activity.hideLoading();
    }

    @Override
    public void onRetry() {
        activity.hideLoading();
    }
}
