/*
 * Handles the store-info reply that follows a successful login. It saves the seller info through
 * SessionManager, puts the shop list on the activity and then leaves the login screen. A single
 * shop is converted to a Store, saved as the selected store and leads to the framework screen.
 * More than one shop opens the store picker with the list. A null reply, missing data or the retry
 * hook hides the login progress.
 */
package com.bellatra.o2o.login.activity;

import app.util.Logger;
import app.util.ToastUtil;

import app.session.SessionManager;

import app.config.ErrorMessages;

import app.callback.ApiCallback;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.push.manager.JPushManager;
import com.bellatra.o2o.store.model.Store;

class StoreInfoCallback implements ApiCallback {

    final DWLoginActivity activity;
    StoreInfoCallback(DWLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Logger.d(DWLoginActivity.TAG, "loadStoreInfo onStart ...");
    }

    @Override
    public void onResponse(JSONObject response) {
        Logger.d(DWLoginActivity.TAG, "loadStoreInfo onSuccess ...");
        if (response == null) {
            this.activity.hideLoginProgress();
            return;
        }

        String code = response.getString("code");

        String msg = response.getString("msg");
        Logger.d(DWLoginActivity.TAG, "code:" + code + " msg:" + msg);

        JSONObject data = response.getJSONObject("data");
        if (data == null) {
            this.activity.hideLoginProgress();
            return;
        }

        // The save result is only logged; the flow continues whether or not saving succeeded.
        JSONObject sellerInfo = data.getJSONObject("sellerInfo");
        
        boolean isSavedMerchant = SessionManager.getInstance().saveMerchant(sellerInfo);
        Logger.d(DWLoginActivity.TAG, "save merchant is " + isSavedMerchant);

        // Written to the activity before the checks, because gotoSelectStore reads it from there.
        activity.storeList = data.getJSONArray("shopList");

        // An empty or missing list returns before any navigation or push alias setup.
        if (activity.storeList == null || activity.storeList.size() == 0) {
            return;
        }

        int storeCount = activity.storeList.size();
        // count == 1
        if (storeCount == 1) {
            JSONObject storeJson = (JSONObject) activity.storeList.get(0);
            // A conversion failure is only logged; finally still opens the framework screen, so a
            // single shop always leads there.
            try {
                Store store = com.alibaba.fastjson.JSON.toJavaObject(storeJson, Store.class);
                SessionManager.getInstance().saveSelectedStore(store);
            }
            catch (Exception e) {
                Logger.d(DWLoginActivity.TAG, e.getLocalizedMessage());
            }
            finally {
                activity.gotoFramework();
            }
        }

        // Reached for every non-empty list, after the single-shop navigation has been started.
        JPushManager.getInstance().setUserAlias();

        // count > 1 || count == 0,跳转选择门店页面
        if (storeCount > 1 || storeCount == 0) {
            activity.gotoSelectStore();
        }
    }

    @Override
    public void onError(int errorCode) {
        Logger.d(DWLoginActivity.TAG, "loadStoreInfo onFail errorCode : " + errorCode);

        // Error codes map to text through ErrorMessages.messages; the login progress is not
        // changed on this path.
        ToastUtil.showToast(activity, ErrorMessages.messages.get(errorCode));
    }

    @Override
    public void onRetry() {
        Logger.d(DWLoginActivity.TAG, "loadStoreInfo onStop ...");
        activity.hideLoginProgress();
    }
}
