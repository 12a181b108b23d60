/*
 * Handles the order confirm request for the verify details screen, showing a loading view at start
 * and hiding it on every outcome. Code 0 shows the confirm success toast, sets RESULT_OK and
 * closes the screen; any other code shows the server's msg.
 */
package com.bellatra.o2o.store.activity;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import app.callback.ApiCallback;
import app.util.ToastUtil;

class OrderConfirmCallback implements ApiCallback {
    final OrderVerifyDetailsActivity activity;

    OrderConfirmCallback(OrderVerifyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoading();
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.hideLoading();
        // With a null response nothing happens after the loading view is hidden; the screen stays
        // open.
        if (response != null) {
            Integer code = response.getInteger("code");
            if (code == 0) {
                ToastUtil.showToast(activity, activity.getString(R.string.order_confirm_success));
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
