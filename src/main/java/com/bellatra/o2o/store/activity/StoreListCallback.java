/*
 * Handles the store list reply for the store selection screen. When the reply carries data,
 * sellerInfo is saved through SessionManager and each shopList entry becomes a Store. The stores
 * are then grouped by city, and if the adapter exists the groups go to it and every group is
 * expanded. A missing data object, an empty shop list or an error shows a notice only when no
 * grouped stores exist yet, so an earlier list stays on screen.
 */
package com.bellatra.o2o.store.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.store.model.Store;

import java.util.ArrayList;

import app.callback.ApiCallback;
import app.config.ErrorMessages;
import app.session.SessionManager;
import app.util.Logger;
import app.util.ToastUtil;

class StoreListCallback implements ApiCallback {

	final DWSelectStoreActivity activity;
	
	StoreListCallback(DWSelectStoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
	}

	@Override
	public void onResponse(JSONObject json) {
		Logger.d(DWSelectStoreActivity.TAG, "storeList success.");
		if (json == null) {
			return;
		}
		final String code = json.getString("code");
		final String msg = json.getString("msg");
		Logger.d(DWSelectStoreActivity.TAG, "code:"+ code + " msg:" + msg);
		
		JSONObject dataObj = json.getJSONObject("data");
		if (dataObj == null) {
			if (activity.groupedStores == null || activity.groupedStores.size() == 0) {
				activity.showNoticeRes(-14002110);
			}
			return;
		}
		JSONObject sellerInfo = dataObj.getJSONObject("sellerInfo");
		boolean saved = SessionManager.getInstance().saveMerchant(sellerInfo);
		Logger.d(DWSelectStoreActivity.TAG, "save merchant is " + saved);
		
		JSONArray arrays = dataObj.getJSONArray("shopList");
		if (arrays == null || arrays.size() == 0) {
			if (activity.groupedStores == null || activity.groupedStores.size() == 0) {
				activity.showNoticeRes(-14002110);
			}
			return;
		}
		
		// The stores list is replaced rather than appended to, so each reply rebuilds the whole
		// list.
		activity.stores = new ArrayList<Store>();
		int size = arrays.size();
		JSONObject obj = null;
		Store store = null;
		for(int i = 0; i < size; i ++) {
			obj = (JSONObject) arrays.get(i);
			store = JSON.toJavaObject(obj, Store.class);
			activity.stores.add(store);
			Logger.d(DWSelectStoreActivity.TAG, "store index["+ i + "] : " + obj);
		}
		activity.groupedStores = activity.groupStoresByCity(activity.stores);
		// Without an adapter, the new groups are only kept on the activity.
		if (activity.adapter != null) {
			activity.adapter.setStores(activity.groupedStores);
			activity.expandAllGroups();
		}
	}

	@Override
	public void onError(int state) {
		ToastUtil.showToast(activity, ErrorMessages.messages.get(state));
		if (activity.groupedStores == null || activity.groupedStores.size() == 0) {
			activity.showNoticeRes(state);
		}
	}

	@Override
	public void onRetry() {
		// onRetry stops the refresh indicator and hides the loading view, while onStart does
		// nothing.
		activity.ptrLayout.refreshComplete();
		activity.hideLoading();
	}

}
