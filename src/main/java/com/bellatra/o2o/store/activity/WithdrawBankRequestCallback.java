/*
 * Loads the bank card used for withdrawal. On success it marks amountEntered, so the amount
 * watcher may enable the withdraw button. It also shows the bank name with the card's last digits
 * in black and loads the bank logo. On an error it toasts and clears amountEntered; loading is
 * hidden when the request ends.
 */
package com.bellatra.o2o.store.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;

import app.callback.ObjectApiCallback;
import android.support.v4.content.res.ResourcesCompat;
import app.util.StringUtil;
import app.util.ToastUtil;

class WithdrawBankRequestCallback extends ObjectApiCallback {
    final WithdrawCashActivity activity;

    WithdrawBankRequestCallback(WithdrawCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadData() {
        activity.showLoading();
    }


    @Override
    public void onObjectData(JSONObject jsonObject) {

        // Set before the views are filled, so the withdraw button can be enabled by the next
        // amount change.
        activity.amountEntered = true;
        TextView textView = (TextView) activity.findViewById(R.id.bank_msg_tv);
        // With bank_name ABC and last_num 1234 the text reads ABC(尾号1234).
        textView.setText(String.format("%s(尾号%s)", jsonObject.getString("bank_name"), jsonObject.getString("last_num")));
        textView.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.o2o_black, null));
        String url = jsonObject.getString("bank_logo");
        // An empty bank_logo shows the local warning icon instead of a network image.
        if (StringUtil.isNotEmpty(url)) {
            activity.bankImage.setImageUrl(url);
        } else {
            activity.bankImage.setLocalImageRes(R.mipmap.ic_warning);
        }

    }

    @Override
    public void showError(int error_code, String error_msg) {
        ToastUtil.showToast(activity, error_msg);
        // Clearing the flag keeps the withdraw button disabled on later amount changes.
        activity.amountEntered = false;
    }


    @Override
    public void onFallback(int error_code) {
        activity.hideLoading();
    }
}
