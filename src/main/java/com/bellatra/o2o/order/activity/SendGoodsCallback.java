/*
 * Handles the reply to a send-goods request for OrderDetailsActivity: loading shows at start and
 * is hidden on error or retry. A code of "0" toasts the send success text and closes the screen
 * with a result, any other code toasts the server's msg, and a null reply is ignored.
 */
package com.bellatra.o2o.order.activity;

import app.callback.ApiCallback;
import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;

class SendGoodsCallback implements  ApiCallback {
    final OrderDetailsActivity activity;
    SendGoodsCallback(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onResponse(JSONObject json) {
        if (json != null) {
            String code = json.getString("code");
            if ("0".equals(code)) {
                ToastUtil.showToast(activity, activity.getString(R.string.order_send_success));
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
