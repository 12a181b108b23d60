/*
 * Handles the order verification reply. Code "0" toasts success and opens
 * OrderVerifyDetailsActivity for the returned order_id. Any other code toasts the err and msg
 * fields, and a null reply does nothing.
 */
package com.bellatra.o2o.store.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import app.callback.ApiCallback;
import app.config.ErrorMessages;
import app.util.ToastUtil;

class CheckOrderCallback implements ApiCallback {

	final CheckOrderActivity activity;
	
	CheckOrderCallback(CheckOrderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
	}

	@Override
	public void onResponse(JSONObject json) {
		try{
			if(null != json){
				String code = json.getString("code");
				if("0".equals(code)){
					ToastUtil.showToast(activity,"订单核销成功");
					JSONObject dataJson = json.getJSONObject("data");
					String orderid = dataJson.getString("order_id");
					Intent intent = new Intent();
					intent.setClass(activity, OrderVerifyDetailsActivity.class);
					intent.putExtra("order_id", orderid);
					activity.startActivity(intent);
				}else{
					// Any code other than "0" ends up here, including a missing code.
					String err = json.getString("err");
					String msg = json.getString("msg");
					ToastUtil.showToast(activity, String.format("错误码:%s;信息:%s", err,msg));
				}
			}
		}catch(Exception e){
			// Any exception while reading the reply ends as one generic toast. One example is a
			// missing data object, which makes dataJson null.
			ToastUtil.showToast(activity, "订单核销出现异常");
		}

	}

	@Override
	public void onError(int state) {
		ToastUtil.showToast(activity, ErrorMessages.messages.get(state));
	}

	@Override
	public void onRetry() {
	}

}
