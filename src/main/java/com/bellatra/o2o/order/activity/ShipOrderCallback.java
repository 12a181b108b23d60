/*
 * Handles the reply to a ship request for OrderDetailsActivity, showing loading at start and
 * hiding it on reply, error or retry. A code of "0" toasts the same send success text as
 * SendGoodsCallback and closes the screen with a result, and otherwise the server's msg is
 * toasted.
 */
package com.bellatra.o2o.order.activity;

import app.callback.ApiCallback;
import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;

class ShipOrderCallback implements  ApiCallback {
    final OrderDetailsActivity activity;

    ShipOrderCallback(OrderDetailsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onResponse(JSONObject json) {
        this.activity.hideLoading();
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
