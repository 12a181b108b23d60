/*
 * Drives one cashier confirm request: loadData shows the loading view, and a successful reply
 * passes its order_id and order_no to openSuccess. An error or a fallback hides the loading view,
 * and an error also toasts the server message.
 */
package com.bellatra.o2o.store.activity;

import com.alibaba.fastjson.JSONObject;

import app.callback.ObjectApiCallback;
import app.util.ToastUtil;

class CashierConfirmCallback extends ObjectApiCallback {

	final CashierConfirmActivity activity;
	
	CashierConfirmCallback(CashierConfirmActivity activity) {
		this.activity = activity;
	}
	@Override
	public void loadData() {
		this.activity.showLoading();
	}

	@Override
	public void onObjectData(JSONObject json) {
		String orderId = json.getString("order_id");
		String orderNO = json.getString("order_no");
		activity.openSuccess(orderId, orderNO);
	}

	@Override
	public void showError(int state, String msg) {
		activity.hideLoading();
		ToastUtil.showToast(activity, msg);
	}

	@Override
	public void onFallback(int requestCode) {
		activity.hideLoading();
	}

}
