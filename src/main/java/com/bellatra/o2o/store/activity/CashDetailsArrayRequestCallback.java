/*
 * Loads one page of cash records into the list. showProgress decides whether loading is shown and
 * hidden. refresh decides whether the page replaces the adapter's rows or is appended to them;
 * either way, date headers are inserted first. The activity's loadCount and pageIndex carry paging
 * state to the next request, and onFallback reports it to pageLoader.
 */
package com.bellatra.o2o.store.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bellatra.o2o.store.model.Cash;

import java.util.List;

import app.callback.ArrayApiCallback;
import app.util.ToastUtil;

class CashDetailsArrayRequestCallback extends ArrayApiCallback {
    final CashDetailsListActivity activity;
    final boolean showProgress;
    final boolean refresh;

    CashDetailsArrayRequestCallback(CashDetailsListActivity activity, boolean showProgress, boolean refresh) {
        this.activity = activity;
        this.showProgress = showProgress;
        this.refresh = refresh;
    }

    @Override
    public void loadData() {
        if (showProgress) {
            activity.showLoading();
        }
    }


    @Override
    public void onArrayData(JSONArray array) {
        List<Cash> cashList = JSON.parseArray(
                array.toJSONString(), Cash.class);

        // loadCount is the raw record count before headers are added, so an empty or null page
        // gives 0.
        activity.loadCount = cashList == null ? 0 : cashList.size();
        if (refresh) {
            activity.cashAdapter.setCashes(activity.insertDateHeaders(cashList));
        } else {
            activity.cashAdapter.appendCashes(activity.insertDateHeaders(cashList));
        }
        // An empty page calls onFallback(200) directly, so pageLoader learns there is no more data
        // and any loading view is hidden.
        if (cashList == null || cashList.isEmpty()) {
            //No more data.
            onFallback(200);

        } else {
            // The cursor for the next page is the id of this page's last record; for ids 350, 349,
            // 345 it becomes 345.
            activity.pageIndex = cashList.get(cashList.size() - 1).getId();
        }

    }

    @Override
    public void showError(int error_code, String error_msg) {
        //显示服务端返回的错误信息!
        ToastUtil.showToast(activity, error_msg);
    }

    /**
     * updateState gets the adapter count, which includes inserted date headers, alongside the raw
     * loadCount.
     */
    @Override
    public void onFallback(int error_code) {
        // 请求结束（无论成功或失败), 如果是loading状态，可在这里取消它!

        activity.pageLoader.updateState(refresh, error_code,
                activity.cashAdapter.getItemCount(), activity.loadCount);
        if (showProgress) {
            activity.hideLoading();
        }
    }
}
