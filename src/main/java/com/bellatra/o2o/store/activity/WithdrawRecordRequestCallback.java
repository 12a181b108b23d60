/*
 * Loads one page of withdrawal records. The list array from the response is parsed and set on the
 * adapter as it arrives, with no date headers inserted. A refresh replaces the rows and a later
 * page appends them. A non-empty page advances pageNo, and onFallback hides loading, if it was
 * shown, and reports paging state to pageHelper.
 */
package com.bellatra.o2o.store.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.store.model.WithdrawCashRecord;

import java.util.List;

import app.callback.ObjectApiCallback;
import app.util.ToastUtil;

class WithdrawRecordRequestCallback extends ObjectApiCallback {
    final WithdrawRecordListActivity activity;
    final boolean showProgress;
    final boolean refresh;

    WithdrawRecordRequestCallback(WithdrawRecordListActivity activity, boolean showProgress, boolean refresh) {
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
    public void onObjectData(JSONObject jsonData) {
        JSONArray jsonArray = jsonData.getJSONArray("list");
        List<WithdrawCashRecord> recordList = JSON.parseArray(
                jsonArray.toJSONString(), WithdrawCashRecord.class);

        // Without headers, loadedCount equals the number of rows this page added; a null or empty
        // page gives 0.
        activity.loadedCount = recordList == null ? 0 : recordList.size();
        if (refresh) {
            activity.adapter.setRecords(recordList);
        } else {
            activity.adapter.appendRecords(recordList);
        }
        // An empty page calls onFallback(200) directly so pageHelper can show the end of data.
        if (recordList == null || recordList.isEmpty()) {
            //No more data.
            onFallback(200);

        } else {
            // pageNo moves on only after records arrive, for example 2 to 3. An empty or failed
            // page keeps it, and a later load asks for the same page.
            activity.pageNo++;
        }
    }

    @Override
    public void showError(int code, String errorMsg) {
        ToastUtil.showToast(activity, errorMsg);
    }

    @Override
    public void onFallback(int error_code) {
        // Loading is hidden only when this request showed it, matching loadData.
        if (showProgress) {
            activity.hideLoading();
        }
        // updateState receives the adapter count after this page's items were applied.
        activity.pageHelper.updateState(refresh, error_code,
                activity.adapter.getItemCount(), activity.loadedCount);
    }
}
