/*
 * Receives one page of income records for the details screen. On refresh it replaces the list,
 * otherwise it appends, and it advances the page counter only when the page has rows. onFallback
 * hides the loading view and updates the refresh layout. It also updates the load-more state from
 * the item and loaded counts, then the day navigation and arrows.
 */
package com.bellatra.o2o.store.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import app.callback.ObjectApiCallback;
import app.util.ToastUtil;
import com.bellatra.o2o.store.model.InCome;

import java.util.List;

class IncomeDetailsLoadCallback extends ObjectApiCallback {
    final IncomeDetailsActivity activity;
    final boolean showLoading;
    final boolean refresh;

    IncomeDetailsLoadCallback(IncomeDetailsActivity activity, boolean showLoading, boolean refresh) {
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
        JSONArray array = object.getJSONArray("list");
        List<InCome> temp = JSON.parseArray(array.toJSONString(),InCome.class);

        // loadedCount holds this page's size, or 0 when parsing gives null; onFallback passes it
        // to the load-more helper.
        activity.loadedCount = temp == null ? 0 : temp.size();

        if (refresh) {
            activity.adapter.setIncomes(temp);

        } else {
            activity.adapter.appendIncomes(temp);
        }


        if (temp != null && !temp.isEmpty()) {
            activity.page += 1;
        } else {
            // An empty page ends the load right here with request code 200, so the page counter
            // stays where it is.
            onFallback(200);
        }
    }


    @Override
    public void showError(int code, String subTitle) {
        ToastUtil.showToast(activity, subTitle);
    }

    @Override
    public void onFallback(int requestCode) {
        if (showLoading) {
            activity.hideLoading();
        }
        activity.adjustRefreshLayout();
        activity.loadMoreHelper.updateState(refresh, requestCode, activity.adapter.getItemCount(), activity.loadedCount);
        activity.updateDayNavigation();
        activity.updateArrowState();
    }
}
