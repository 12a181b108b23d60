package account.ui;

import app.callback.ApiCallback;

import com.alibaba.fastjson.JSONObject;

/**
 * 基础信息回调处理
 */
class AccountInfoCallback implements ApiCallback {

    final AccountFragment owner;

    AccountInfoCallback(AccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(JSONObject response) {
        //下拉刷新控件隐藏
        owner.refreshLayout.refreshComplete();
        // refreshLayout.refreshComplete() runs before any check, so it happens for every response. A response
        // without a data object leaves the screen unchanged.
        if (response != null) {
            JSONObject dataObj = response.getJSONObject("data");
            if (dataObj != null) {
                owner.applyUserInfo(dataObj);
            }
        }
    }

    @Override
    public void onError(int code) {
        //下拉刷新控件隐藏
        owner.refreshLayout.refreshComplete();
    }

    @Override
    public void onRetry() {
        //下拉刷新控件隐藏
        owner.refreshLayout.refreshComplete();
    }
}
