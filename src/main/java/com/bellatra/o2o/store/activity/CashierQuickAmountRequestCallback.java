/*
 * Fills the cashier's quick-amount buttons from the server. It shows loading at the start and
 * reads the quick_amount array as strings. Each entry is formatted as money and replaces the
 * adapter's items. On errors it toasts the server text, and loading is hidden when the request
 * ends.
 */
package com.bellatra.o2o.store.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.callback.ObjectApiCallback;
import app.util.ToastUtil;
import app.ui.widget.PayUtils;

class CashierQuickAmountRequestCallback extends ObjectApiCallback {
    final CashierActivity activity;

    CashierQuickAmountRequestCallback(CashierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadData() {
        activity.showLoading();
    }


    @Override
    public void onObjectData(JSONObject jsonData) {
        // 处理正常返回并解析完成的情况!
        List<String> amountList = JSON.parseArray(jsonData.getJSONArray("quick_amount").toJSONString(), String.class);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < amountList.size(); i++) {
            list.add(PayUtils.formatMoney(Double.valueOf(amountList.get(i))));
        }
        // replaceItems runs even for an empty list, which clears any earlier buttons.
        activity.amountAdapter.replaceItems(list);
        // An empty list hides loading at once through onFallback(200).
        if (list.isEmpty()) {
            onFallback(200);
        }
    }

    @Override
    public void showError(int code, String errMessage) {
        //显示服务端返回的错误信息!
        ToastUtil.showToast(activity, errMessage);
    }

    @Override
    public void onFallback(int error_code) {
        // 请求结束（无论成功或失败), 如果是loading状态，可在这里取消它
        activity.hideLoading();
    }

}
