/*
 * Shows one cash payment's details. initData reads the cash id and order number from the intent
 * and requests the record with a callback given this activity. bindViews then fills the status,
 * customer, amounts, order and payment rows from detailsBean, which must be set before it runs.
 * Rows without a value, such as a zero discount, an unknown pay type or a missing card name, are
 * hidden rather than left blank.
 */
package com.bellatra.o2o.store.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DateUtil;
import app.util.StringUtil;
import app.order.api.OrderConstants;
import app.ui.widget.PayUtils;

import api.ApiManager;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.common.view.asyncimage.AsyncCircleImageView;
import com.bellatra.o2o.store.model.CashierDetailsBean;

/**
 * 消费明细
 */
public class CashDetailActivity extends DWBaseActivity {

    /**
     * Every bind method reads this, so it must be non-null before bindViews runs.
     */
    CashierDetailsBean detailsBean;
    private TextView stateLabelView;
    private TextView cashierAmountView;//收款金额
    private TextView randomDiscountView;//随机立减
    private TextView consumeView;//消费积分
    private TextView balanceView;//余额
    private TextView realPayAmountView;//实收金额
    private TextView cashAccountView;//操作人
    private TextView orderNumView;//订单单号
    private TextView payLabelView;//支付类型
    private TextView nicknameView;//用户昵称
    private TextView cashierTypeView;//消费码/扫一扫模式
    private TextView payPlatformView;//结算平台
    private TextView userTypeView;//会员类型名称
    private TextView dateView;//日期
    private TextView discountNameView;//折扣名称
    private AsyncCircleImageView headImageView;
    private ImageView payLogoView;
    private LinearLayout userTypeLayout;
    private LinearLayout payTypeLayout;
    private LinearLayout discountLayout;
    private LinearLayout consumeLayout;
    private LinearLayout balanceLayout;
    private LinearLayout payPlatformLayout;
    private ImageView stateImageView;

    /**
     * Both ids come from intent extras; they stay null when the intent has none and are sent
     * unchanged.
     */
    private String cashId;
    private String orderNo;

    @Override
    public void initNoticeHelper() {
        super.initNoticeHelper();
        setContentView(R.layout.activity_cash_details);
        setTitleWithBack(getString(R.string.title_cash_detail));

        stateLabelView = (TextView) findViewById(R.id.txt_state_lable);
        cashierAmountView = (TextView) findViewById(R.id.txt_cashier_amount);
        randomDiscountView = (TextView) findViewById(R.id.txt_random_discount);
        consumeView = (TextView) findViewById(R.id.txt_consume);
        balanceView = (TextView) findViewById(R.id.txt_balance);
        realPayAmountView = (TextView) findViewById(R.id.txt_realpay_amount);
        discountNameView = (TextView) findViewById(R.id.txt_discount_name);
        cashierTypeView = (TextView) findViewById(R.id.txt_cashier_type);
        payLabelView = (TextView) findViewById(R.id.txt_pay_label);
        cashAccountView = (TextView) findViewById(R.id.txt_cash_account);
        dateView = (TextView) findViewById(R.id.cash_date_tv);
        orderNumView = (TextView) findViewById(R.id.cash_order_num_tv);
        payPlatformView = (TextView) findViewById(R.id.txt_pay_platform);
        nicknameView = (TextView) findViewById(R.id.cash_nickname_tv);
        headImageView = (AsyncCircleImageView) findViewById(R.id.img_head_pic);
        userTypeView = (TextView) findViewById(R.id.txt_user_type);
        userTypeLayout = (LinearLayout) findViewById(R.id.ll_user_type);
        payTypeLayout = (LinearLayout) findViewById(R.id.pay_type_linear);
        discountLayout = (LinearLayout) findViewById(R.id.ll_discount);
        consumeLayout = (LinearLayout) findViewById(R.id.ll_consume);
        balanceLayout = (LinearLayout) findViewById(R.id.ll_balance);
        payPlatformLayout = (LinearLayout) findViewById(R.id.pay_type_platform);
        payLogoView = (ImageView) findViewById(R.id.img_pay_logo);
        stateImageView = (ImageView) findViewById(R.id.img_state);
    }

    @Override
    public void initData() {
        super.initData();

        Bundle bundle = getIntent().getExtras();
        if(bundle !=null){
            cashId = bundle.getString("cash_id");
            orderNo = bundle.getString("order_no");
        }

        loadCashDetail();
    }

    private void loadCashDetail() {
        ApiManager.getInstance().fetchCashDetail(cashId, orderNo, new CashDetailRequestCallback(this));
    }

    /**
     * Each step only sets or hides its own views. Hidden rows are not made visible again, so a
     * later call with new data keeps them hidden.
     */
    final void bindViews() {
        bindStatus();
        bindUser();
        bindAmounts();
        bindOrder();
        bindPayInfo();
    }

    private void bindAmounts() {
        //收款金额
        final String cashierAmount = "\uFFE5" + detailsBean.getOrder_amount();
        // Each amount string must parse as a float; null or non-numeric text throws
        // NumberFormatException.
        float discountAmount = Float.parseFloat(detailsBean.getDiscount_amount());//随机立减
        float consumeAmount = Float.parseFloat(detailsBean.getConsumption_amount());//消费积分
        float balanceAmount = Float.parseFloat(detailsBean.getBalance_amount());//余额抵扣
        String realPayAmount = "\uFFE5" + detailsBean.getPay_amount();//实收金额
        String discountName = OrderConstants.getDiscountTypeName(detailsBean.getDiscount_type());//活动名称

        cashierAmountView.setText(cashierAmount);
        // Only a positive amount shows its row; e.g. "0.00" parses to 0 and hides the discount
        // row.
        if (discountAmount > 0) {
            discountNameView.setText(discountName);
            randomDiscountView.setText(StringUtil.formatAmount(discountAmount));
        } else {
            discountLayout.setVisibility(View.GONE);
        }
        if (consumeAmount > 0) {
            consumeView.setText(StringUtil.formatAmount(consumeAmount));
        } else {
            consumeLayout.setVisibility(View.GONE);
        }
        if (balanceAmount > 0) {
            balanceView.setText(StringUtil.formatAmount(balanceAmount));
        } else {
            balanceLayout.setVisibility(View.GONE);
        }
        realPayAmountView.setText(realPayAmount);
    }

    private void bindUser() {
        // The default head picture serves both while loading and when loading fails.
        headImageView.setDefaultImage(R.mipmap.head_pic_default)
                .setErrorImage(R.mipmap.head_pic_default).setImageUrl(detailsBean.getLogo());

        nicknameView.setText(detailsBean.getUsername());
        // A missing or empty card name hides the member type row.
        if(StringUtil.isNotEmpty(detailsBean.getCard_name())){
            userTypeView.setText(detailsBean.getCard_name());
        }else {
            userTypeLayout.setVisibility(View.GONE);
        }
    }

    private void bindOrder() {
        //消费码 扫一扫
        String orderType = detailsBean.getOrder_type();
        String orderTypeName = getOrderTypeText(orderType);
        cashierTypeView.setText(orderTypeName);

        // pay_time must be a whole-number string; it is parsed to a long and shown to the minute.
        String dateText = DateUtil.formatDate(Long.parseLong(detailsBean.getPay_time()), "yyyy-MM-dd HH:mm");//时间
        dateView.setText(dateText);

        cashAccountView.setText(detailsBean.getAccount());
        orderNumView.setText(detailsBean.getOrder_no());
    }

    private void bindPayInfo() {
        // pay_type must be an integer string; an icon id of -1 hides the whole pay type row, label
        // included.
        int payType = Integer.parseInt(detailsBean.getPay_type());//支付类型
        //设置支付类型
        int logoId = PayUtils.getPayIconRes(payType);
        if (logoId != -1) {
            payLogoView.setImageResource(logoId);
            payLabelView.setText(PayUtils.getPayTypeName(payType));
        }else {
            payTypeLayout.setVisibility(View.GONE);
        }
        // pay_cate_type is parsed the same way; an empty settlement name hides the platform row.
        String platformName = PayUtils.getSettleTypeName(Integer.parseInt(detailsBean.getPay_cate_type()));
        if(StringUtil.isNotEmpty(platformName)){
            payPlatformView.setText(platformName);
        }else {
            payPlatformLayout.setVisibility(View.GONE);
        }
    }

    private String getOrderTypeText(String orderType) {
        // Type "3" gives the customer-scans-me label and "8" the I-scan-customer label; any other
        // value, null included, keeps the unknown label.
        String orderTypeText = "未知";
        if ("3".equals(orderType)) {
            orderTypeText = "顾客扫我";
        } else if ("8".equals(orderType)) {
            orderTypeText = "我扫顾客";
        }
        return orderTypeText;
    }

    private void bindStatus() {
        String status = detailsBean.getOrder_status();
        // Status "4" shows success and "5" failure; any other value, null included, shows the
        // unknown state.
        if("4".equals(status)) {
            stateImageView.setImageResource(R.mipmap.success);
            stateLabelView.setText("交易成功");
        }else if("5".equals(status)){
            stateImageView.setImageResource(R.mipmap.fail);
            stateLabelView.setText("交易失败");
        }else {
            stateImageView.setImageResource(R.mipmap.unknown);
            stateLabelView.setText("未知状态");
        }
    }

}
