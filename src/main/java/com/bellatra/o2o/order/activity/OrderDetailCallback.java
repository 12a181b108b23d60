/*
 * Fetches one order's details for OrderDetailsActivity, showing loading at start and hiding it on
 * each outcome. A reply carrying a data object hands that object to onOrderLoaded, which fills the
 * screen.
 */
package com.bellatra.o2o.order.activity;

import app.config.ErrorMessages;
import app.callback.ApiCallback;
import app.util.ErrorLogger;
import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * Loads order details into the activity. The empty-data and error paths both show a notice and
 * pass false to setActionsVisible.
 */
class OrderDetailCallback implements ApiCallback {
    final OrderDetailsActivity activity;

    OrderDetailCallback(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        this.activity.showLoading();
    }

    @Override
    public void onResponse(JSONObject json) {
        activity.hideLoading();
        // A null reply stops here with no notice, leaving the actions as they were.
        if (null == json) {
            return;
        }

        JSONObject data = json.getJSONObject("data");
        if (data != null) {
            try {
                activity.onOrderLoaded(data);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        } else {
            activity.showNoticeRes(-14002110);
            activity.setActionsVisible(false);
        }
    }

    @Override
    public void onError(int errorCode) {
        activity.hideLoading();
        // The toast text is looked up by error code in ErrorMessages.messages, and the same code
        // then picks the notice.
        ToastUtil.showToast(activity, ErrorMessages.messages.get(errorCode));
        activity.showNoticeRes(errorCode);
        activity.setActionsVisible(false);
    }

    @Override
    public void onRetry() {
        activity.hideLoading();
    }
}
