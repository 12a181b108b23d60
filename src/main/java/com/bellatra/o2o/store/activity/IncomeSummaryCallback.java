/*
 * Shows the accumulated income total with two decimals. Then, in onFallback, it starts
 * requestIncomeList(true, false), so the list load follows the summary request whatever its
 * outcome.
 */
package com.bellatra.o2o.store.activity;

import com.alibaba.fastjson.JSONObject;
import app.callback.ObjectApiCallback;
import app.util.ToastUtil;

class IncomeSummaryCallback extends ObjectApiCallback {
    final IncomeListActivity activity;
    final boolean showLoading;

    IncomeSummaryCallback(IncomeListActivity activity, boolean showLoading) {
        this.activity = activity;
        this.showLoading = showLoading;
    }

    @Override
    public void loadData() {
        if (showLoading) {
            activity.showLoading();
        }
    }

    @Override
    public void onObjectData(JSONObject object) {
        // getDoubleValue yields 0 when accumulated_income is absent, so the label then reads 0.00.
        activity.totalText.setText(String.format("%.2f", object.getDoubleValue("accumulated_income")));
    }

    @Override
    public void showError(int code, String subTitle) {
        ToastUtil.showToast(activity, subTitle);
    }

    @Override
    public void onFallback(int requestCode) {
        activity.requestIncomeList(true, false);
    }

}
