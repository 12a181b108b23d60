/*
 * Handles the reply to a scanned payment code. loadData shows the loading view. A successful reply
 * is mapped to a ScanInfoBean, which is sent on to CashierConfirmActivity together with the
 * activity's amount and scanned code, and then the scan screen finishes. Errors and fallbacks hide
 * the loading view, and errors also toast the message.
 */
package com.bellatra.o2o.store.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.store.model.ScanInfoBean;

import app.callback.ObjectApiCallback;
import app.util.ToastUtil;

class CashierScanCallback extends ObjectApiCallback {

	final CashierScanActivity activity;
	
	CashierScanCallback(CashierScanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void loadData() {
		this.activity.showLoading();
	}

	@Override
	public void onObjectData(JSONObject json) {
		ScanInfoBean bean = JSON.toJavaObject(json, ScanInfoBean.class);
		if (bean != null) {
			Intent intent = new Intent(activity, CashierConfirmActivity.class);
			intent.putExtra("scan_info", bean);
			intent.putExtra("amount", activity.amount);
			intent.putExtra("scan_code", activity.scannedCode);
			activity.startActivity(intent);
			activity.finish();
		}
		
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
