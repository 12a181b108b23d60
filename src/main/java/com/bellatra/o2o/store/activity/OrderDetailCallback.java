/*
 * Loads order details for the verify details screen: after the loading view is hidden, the
 * response's data object goes to onOrderLoaded.
 */
package com.bellatra.o2o.store.activity;

import com.alibaba.fastjson.JSONObject;
import app.callback.ApiCallback;
import app.util.ErrorLogger;

class OrderDetailCallback implements ApiCallback {
    final OrderVerifyDetailsActivity activity;

    OrderDetailCallback(OrderVerifyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.hideLoading();
        if (response != null) {
            JSONObject data = response.getJSONObject("data");
            // Without a data object nothing is rendered.
            if (data != null) {
                // Anything onOrderLoaded throws is logged and swallowed, so a bad payload leaves
                // the screen open instead of crashing it.
                try {
                    activity.onOrderLoaded(data);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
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
