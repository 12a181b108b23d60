/*
 * Fills the withdrawal detail screen from one response. Amount, nick name, order number, status,
 * avatar and date come from the detail object, while bank name and card digits come from the
 * top-level object. The withdrawal status then drives the progress colours, the result label and
 * its colour, and whether an arrival date shows. Loading appears at the start and is hidden when
 * the request ends; error text is toasted.
 */
package com.bellatra.o2o.store.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import com.bellatra.o2o.common.view.asyncimage.AsyncCircleImageView;

import app.callback.ObjectApiCallback;
import android.support.v4.content.res.ResourcesCompat;
import app.util.DateUtil;
import app.util.ToastUtil;
import app.ui.widget.PayUtils;

class WithdrawDetailRequestCallback extends ObjectApiCallback {
    final WithDrawDetailActivity activity;


    WithdrawDetailRequestCallback(WithDrawDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void loadData() {
        activity.showLoading();
    }


    @Override
    public void onObjectData(JSONObject object) {
        JSONObject detailObject = object.getJSONObject("detail");
        // Both times must be present, because getLong returns a Long that is unboxed into these
        // primitives.
        long finish_time = detailObject.getLong("finish_time");
        long create_time = detailObject.getLong("create_time");
        TextView withdrawAmount = (TextView) activity
                .findViewById(R.id.withdraw_amount_tv);
        // The amount passes through PayUtils.roundDown and is then shown with exactly two
        // decimals.
        double withdrawAmountF2 = PayUtils.roundDown(detailObject
                .getDouble("amount"));

        withdrawAmount.setText(String.format("%.2f", withdrawAmountF2));
        TextView withdrawName = (TextView) activity
                .findViewById(R.id.nick_name_tv);
        withdrawName.setText(detailObject.getString("nick_name"));

        TextView withdrawOrderNumber = (TextView) activity
                .findViewById(R.id.order_number_tv);
        withdrawOrderNumber
                .setText(detailObject.getString("order_no"));

        TextView withdrawStatus = (TextView) activity
                .findViewById(R.id.withdraw_status_tv);
        withdrawStatus.setText(PayUtils.getWithdrawStatus(detailObject
                .getIntValue("withdrawal_status")));

        AsyncCircleImageView headerImage = (AsyncCircleImageView) activity
                .findViewById(R.id.head_iv);
        // Default and error images are set before the URL, so both cases in this load show the
        // default head picture.
        headerImage.setDefaultImage(R.mipmap.head_pic_default).setErrorImage(
                R.mipmap.head_pic_default);
        headerImage.setImageUrl(detailObject.getString("header_img"));

        TextView bankNameWithCardNum = (TextView) activity
                .findViewById(R.id.bank_name_tv);
        // Bank fields are read from the outer object, not from detail.
        bankNameWithCardNum.setText(String.format("%s(尾号%s)",
                object.getString("bank_name"), object.getString("last_num")));

        TextView withdrawDateTv = (TextView) activity
                .findViewById(R.id.withdraw_date_tv);
        // The withdrawal date is create_time formatted as yyyy-MM-dd HH:mm.
        withdrawDateTv.setText(DateUtil.formatDate(create_time,"yyyy-MM-dd HH:mm"));

        int withdrawalStatus = detailObject.getIntValue("withdrawal_status");
        // Finished withdrawals turn the half bar blue and the progress circle green; other
        // statuses leave the layout's colours.
        if (PayUtils.isWithdrawFinished(withdrawalStatus)) {

            activity.findViewById(R.id.half_success_iv).setBackgroundResource(
                    R.color.o2o_blue);
            activity.findViewById(R.id.circle_progress_tv).setBackgroundResource(
                    R.drawable.round_green);
            // 流程完成颜色为蓝色
        }
        TextView status = (TextView) activity
                .findViewById(R.id.withdraw_result_lable_tv);
        // Tip text and colour both come from PayUtils for the same status, so they always agree.
        status.setText(PayUtils.getWithdrawTip(withdrawalStatus));
        status.setTextColor(ResourcesCompat.getColor(activity.getResources(),
                PayUtils.getStatusColorRes(withdrawalStatus), null));

        TextView estimateArrivalDate = (TextView) activity
                .findViewById(R.id.withdraw_result_date_tv);
        // Statuses 4 and 5 hide the arrival date entirely.
        if (withdrawalStatus == 5 || withdrawalStatus == 4) {
            estimateArrivalDate.setVisibility(View.GONE);
        } else if (withdrawalStatus == 3) {
            estimateArrivalDate.setVisibility(View.VISIBLE);
            // Status 3 shows finish_time only when it is non-zero; otherwise the row stays visible
            // with the text it already had.
            if (detailObject.getLong("finish_time") != 0) {
                estimateArrivalDate.setText(DateUtil.formatDate(finish_time, "yyyy-MM-dd HH:mm"));
            }
        } else {
            estimateArrivalDate.setVisibility(View.VISIBLE);
            // Other statuses show an estimate of create_time plus 86400; a create_time of 1000 is
            // formatted from 87400.
            estimateArrivalDate.setText(DateUtil.formatDate(86400 + create_time, "yyyy-MM-dd HH:mm"));
        }
    }


    @Override
    public void showError(int error_code, String error_msg) {
        ToastUtil.showToast(activity, error_msg);
    }


    @Override
    public void onFallback(int error_code) {
        activity.hideLoading();
    }
}
