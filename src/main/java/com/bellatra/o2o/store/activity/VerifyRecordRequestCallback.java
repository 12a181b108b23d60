/*
 * Loads one page of verify records and updates the activity's paging state. The response's list
 * array is parsed into records, date headers are inserted, and the page replaces or extends the
 * adapter's rows. pageNo advances only after a non-empty page. onFallback passes the refresh flag,
 * result code, adapter count and loaded count to pageHelper so the list shows its end or error
 * state.
 */
package com.bellatra.o2o.store.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.store.model.VerifyRecord;

import java.util.List;

import app.callback.ObjectApiCallback;
import app.util.ToastUtil;

/**
 * Loads one page of verify records. showProgress decides whether the loading view is shown and
 * hidden; refresh picks setRecords or appendRecords.
 */
class VerifyRecordRequestCallback extends ObjectApiCallback {
    final VerifyRecordListActivity activity;
    final boolean showProgress;
    final boolean refresh;

    VerifyRecordRequestCallback(VerifyRecordListActivity activity, boolean showProgress, boolean refresh) {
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
        // The records sit under the list key of the response object.
        JSONArray jsonArray = jsonData.getJSONArray("list");
        List<VerifyRecord> recordList = JSON.parseArray(
                jsonArray.toJSONString(), VerifyRecord.class);

        // loadedCount holds the record count before headers are added, and 0 for a null or empty
        // page.
        activity.loadedCount = recordList == null ? 0 : recordList.size();
        if (refresh) {
            activity.adapter.setRecords(activity.insertDateHeaders(recordList));
        } else {
            activity.adapter.appendRecords(activity.insertDateHeaders(recordList));
        }
        // An empty page reports code 200 through onFallback, which hides loading when shown and
        // marks the end of data.
        if (recordList == null || recordList.isEmpty()) {
            //No more data.
            onFallback(200);

        } else {
            // Page numbers advance by one per non-empty page, for example 1 to 2. An empty page
            // leaves pageNo unchanged, so the same page is asked for again later.
            activity.pageNo++;
        }
    }

    @Override
    public void showError(int code, String errorMsg) {
        ToastUtil.showToast(activity, errorMsg);
    }

    /**
     * Loading is hidden before pageHelper is updated, and only when this request showed it.
     */
    @Override
    public void onFallback(int error_code) {
        if (showProgress) {
            activity.hideLoading();
        }
        activity.pageHelper.updateState(refresh, error_code,
                activity.adapter.getItemCount(), activity.loadedCount);

    }

}
