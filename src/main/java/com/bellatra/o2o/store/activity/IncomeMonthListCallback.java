/*
 * Turns the monthly income response into one flat list for the income list adapter. Each month
 * becomes a header row with isGroup 1, its total and its month, followed by its day rows parsed
 * from date_details. Only a refresh writes to the adapter. onFallback hides loading and ends the
 * pull-to-refresh on refresh. It also shows a notice when the adapter is empty.
 */
package com.bellatra.o2o.store.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import app.callback.ObjectApiCallback;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class IncomeMonthListCallback extends ObjectApiCallback {
    final IncomeListActivity activity;
    final boolean showLoading;
    final boolean refresh;

    IncomeMonthListCallback(IncomeListActivity activity, boolean showLoading, boolean refresh) {
        this.activity = activity;
        this.showLoading = showLoading;
        this.refresh = refresh;
    }

    @Override
    public void loadData() {
        if (showLoading) {
            activity.showLoading();
        }
    }

    @Override
    public void onObjectData(JSONObject object) {
        JSONArray jsonArray = object.getJSONArray("list");
        List<IncomeListActivity.MonthDayIncome> temp = new ArrayList<>();
        // A missing or empty list sets error code -14002110 and leaves temp empty, so a refresh
        // clears the adapter.
        if (jsonArray == null || jsonArray.size() <= 0) {
            setErrorCode(-14002110);
        }else {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                long month = item.getLong("month");
                double total = item.getDouble("total");

                IncomeListActivity.MonthDayIncome monthData = new IncomeListActivity.MonthDayIncome();
                monthData.setIsGroup(1);
                monthData.setTotal(total);
                monthData.setMonth(month);

                temp.add(monthData);

                JSONArray date_details = item.getJSONArray("date_details");
                List<IncomeListActivity.MonthDayIncome> days = JSON.parseArray(date_details.toJSONString(), IncomeListActivity.MonthDayIncome.class);
                if (days == null){
                    days = new ArrayList<>();
                }

                // Day rows follow their month header: two months with 3 and 2 days give 7 rows
                // (header, 3 days, header, 2 days).
                temp.addAll(days);
            }
        }
        if (refresh) {
            activity.adapter.setMonthDayIncomes(temp);
        }
    }


    @Override
    public void showError(int code, String subTitle) {
        ToastUtil.showToast(activity, subTitle);
    }

    @Override
    public void onFallback(int requestCode) {
        // Loading is hidden even when showLoading was false.
        activity.hideLoading();
        if (refresh) {
            activity.ptrLayout.refreshComplete();
        }

        if(activity.adapter.getItemCount() == 0){
            activity.showNoticeBelowToolbar(requestCode);
        }
    }
}
