/*
 * Handles the cash detail request. It shows loading when the request starts, parses the returned
 * object into the activity's detailsBean, and binds the views from it. It toasts server error text
 * and hides loading when the request ends.
 */
package com.bellatra.o2o.store.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.store.model.CashierDetailsBean;

import app.callback.ObjectApiCallback;
import app.util.ToastUtil;

class CashDetailRequestCallback extends ObjectApiCallback {
    final CashDetailActivity activity;

    CashDetailRequestCallback(CashDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadData() {
        activity.showLoading();
    }


    @Override
    public void onObjectData(JSONObject jsonData) {
        // 处理正常返回并解析完成的情况!
        activity.detailsBean = JSON.toJavaObject(jsonData, CashierDetailsBean.class);
        // A null parse result leaves detailsBean null and the views unbound.
        if (activity.detailsBean != null) {
            activity.bindViews();
        }
    }

    @Override
    public void showError(int code, String errMessage) {
        //显示服务端返回的错误信息!
        activity.hideLoading();
        ToastUtil.showToast(activity, errMessage);
    }

    @Override
    public void onFallback(int error_code) {
        // 请求结束（无论成功或失败), 如果是loading状态，可在这里取消它!
        activity.hideLoading();
    }
}
