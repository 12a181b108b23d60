/*
 * Confirmation step after a customer's payment code is scanned. initVariables reads the scan info,
 * the typed amount and the scan code from the intent, and sets the amount due to the typed amount
 * minus the random reduction. Two checkboxes choose whether the customer's consumption credit and
 * balance are used. refreshDeductions shows how much each one covers, and updateGatheringAmount
 * shows what is left to collect in cash. refreshViews needs the views from initNoticeHelper and
 * the numbers from initVariables, and does nothing if no scan info was read. Confirming sends only
 * the scan code and two "1"/"0" flags; cancelling posts CashDetailEvent so the earlier cashier
 * screens close as well.
 */
package com.bellatra.o2o.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.common.view.asyncimage.AsyncCircleImageView;
import com.bellatra.o2o.store.model.ScanInfoBean;

import api.ApiManager;
import app.event.CashDetailEvent;
import app.util.DensityUtils;
import app.util.ErrorLogger;
import app.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class CashierConfirmActivity extends DWBaseActivity
{
    private ScanInfoBean scanInfo;
    
    private AsyncCircleImageView headImage;
    
    private TextView gatheringAmountView;
    
    private TextView cashierAmountView;
    
    private TextView randomAmountView;
    
    private TextView consumeAmountView;
    
    private TextView balanceAmountView;
    
    private TextView consumeLabelView;
    
    private TextView balanceLabelView;
    
    private TextView nicknameView;
    
    private TextView userTypeLabelView;
    
    private LinearLayout userTypeContainer;
    
    private CheckBox consumeCheckBox;
    
    private CheckBox balanceCheckBox;
    
    private RelativeLayout randomSubtractContainer;
    
    private LinearLayout cashierAmountContainer;
    
    /**
     * Amount due after the random reduction; every deduction and the cash remainder are worked out
     * from it.
     */
    private float payableAmount = 0;
    
    private float consumeTotal = 0;
    
    private float balanceTotal = 0;
    
    private float randomAmount = 0;
    
    private float cashierAmount = 0;
    
    private String scanCode;
    
    @Override
    public void initNoticeHelper()
    {
        super.initNoticeHelper();
        setContentView(R.layout.activity_cashier_confirm);
        consumeCheckBox = (CheckBox) findViewById(R.id.checkbox_consume);
        balanceCheckBox = (CheckBox) findViewById(R.id.checkbox_balance);
        
        randomSubtractContainer = (RelativeLayout) findViewById(R.id.container_random_subtract);
        cashierAmountContainer = (LinearLayout) findViewById(R.id.container_cashier_amount);
        
        userTypeContainer = (LinearLayout) findViewById(R.id.pay_type_user);
        gatheringAmountView = (TextView) findViewById(R.id.txt_gathering_amount);
        headImage = (AsyncCircleImageView) findViewById(R.id.img_account_head);
        
        cashierAmountView = (TextView) findViewById(R.id.txt_cashier_amount);
        randomAmountView = (TextView) findViewById(R.id.txt_random_amount);
        consumeAmountView = (TextView) findViewById(R.id.txt_consume_amount);
        balanceAmountView = (TextView) findViewById(R.id.txt_balance_amount);
        
        consumeLabelView = (TextView) findViewById(R.id.txt_consume_label);
        balanceLabelView = (TextView) findViewById(R.id.txt_balance_label);
        
        nicknameView = (TextView) findViewById(R.id.txt_user_nickname);
        userTypeLabelView = (TextView) findViewById(R.id.user_type_label);
        
        bindCheckListeners();
    }
    
    @Override
    public void initVariables()
    {
        super.initVariables();
        // Any failure here is logged and swallowed. payableAmount is set last, so it stays 0 if
        // any earlier parse fails. A missing bundle or missing scan_info leaves scanInfo null, and
        // refreshViews then skips all binding.
        try
        {
            Bundle bundle = getIntent().getExtras();
            scanInfo = (ScanInfoBean) bundle.getSerializable("scan_info");
            String amount = bundle.getString("amount");
            cashierAmount = Float.parseFloat(amount);
            scanCode = bundle.getString("scan_code");
            consumeTotal = Float.parseFloat(scanInfo.getConsumption());
            balanceTotal = Float.parseFloat(scanInfo.getBalance());
            randomAmount = Float.parseFloat(scanInfo.getRandom());
            // For example, a typed amount of 100 with a random reduction of 5 gives 95 due.
            payableAmount = cashierAmount - randomAmount;
        }
        catch (Exception e)
        {
            ErrorLogger.log(e);
        }
    }
    
    @Override
    public void initData()
    {
        super.initData();
        refreshViews();
    }
    
    /**
     * 刷新界面数据
     */
    private void refreshViews()
    {
        if (scanInfo != null)
        {
            bindAmounts();
            bindUser();
            updateGatheringAmount();
        }
    }
    
    /**
     * 绑定金额显示
     */
    private void bindAmounts()
    {
        SpannableString spAmount = new SpannableString("￥" + StringUtil.formatAmount(cashierAmount));
        // 设置收银金额
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtils.dp2px(16.0f));
        // The 16dp size applies only to the first character, the "￥" sign.
        spAmount.setSpan(ass, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        cashierAmountView.setText(spAmount);
        // 设置消费金额
        consumeLabelView.setText(String.format(getString(R.string.cashier_consume_amount),
            StringUtil.formatAmount(consumeTotal)));
        // 设置余额
        balanceLabelView.setText(String.format(getString(R.string.cashier_balance_amount),
            StringUtil.formatAmount(balanceTotal)));
        // 无消费金额，则不可勾选
        if (consumeTotal <= 0)
        {
            // The box is unchecked before it is disabled, so a box with no credit behind it can
            // never count toward a deduction.
            consumeCheckBox.setChecked(false);
            consumeCheckBox.setEnabled(false);
        }
        // 无余额，则不可勾选
        if (balanceTotal <= 0)
        {
            balanceCheckBox.setChecked(false);
            balanceCheckBox.setEnabled(false);
        }
        // 勾选后的扣款
        refreshDeductions();
        bindRandomAmount();
    }
    
    private void bindRandomAmount()
    {
        if (randomAmount > 0)
        {
            randomAmountView.setText(StringUtil.formatDeductionAmount(randomAmount));
        }
        else
        {
            // The random-reduction row is shown only when there is a positive reduction.
            randomSubtractContainer.setVisibility(View.GONE);
        }
    }
    
    /**
     * 计算消费扣取的金额
     */
    private float computeConsumeDeduction()
    {
        if (consumeTotal >= payableAmount)
        {
            return payableAmount;
        }
        else
        {
            return consumeTotal;
        }
    }
    
    /**
     * Balance covers only what is still due after the consumption deduction, and only if the
     * consumption box is checked. With 95 due, consumption 30 checked and a balance of 100, the
     * result is 65. With a balance of 40, the result is 40.
     */
    private float computeBalanceDeduction()
    {
        float result = 0;
        float consumeDeduction = 0;
        if (consumeCheckBox.isChecked())
        {
            consumeDeduction = computeConsumeDeduction();
        }
        float balanceAmount = payableAmount - consumeDeduction;
        if (balanceTotal >= balanceAmount)
        {
            result = balanceAmount;
        }
        else
        {
            result = balanceTotal;
        }
        return result;
    }
    
    /**
     * 绑定用户信息显示
     */
    private void bindUser()
    {
        String headUrl = scanInfo.getImg();
        headImage.setDefaultImage(R.mipmap.head_pic_default)
            .setErrorImage(R.mipmap.head_pic_default)
            .setImageUrl(headUrl);
        nicknameView.setText(scanInfo.getName());
        String cardName = scanInfo.getCard_name();
        // The card-type row is hidden when the scan info carries no card name.
        if (StringUtil.isNotEmpty(cardName))
        {
            userTypeLabelView.setText(cardName);
        }
        else
        {
            userTypeContainer.setVisibility(View.GONE);
        }
    }
    
    /**
     * 绑定勾选监听
     */
    private void bindCheckListeners()
    {
        consumeCheckBox.setOnCheckedChangeListener(new CashierConsumeCheckListener(this));
        balanceCheckBox.setOnCheckedChangeListener(new CashierBalanceCheckListener(this));
    }
    
    /**
     * 刷新现金收款金额
     */
    final void updateGatheringAmount()
    {
        boolean consume = consumeCheckBox.isChecked();
        boolean balance = balanceCheckBox.isChecked();
        float gatheringAmount = payableAmount;
        if (consume)
        {
            gatheringAmount -= consumeTotal;
        }
        if (balance)
        {
            gatheringAmount -= balanceTotal;
        }
        if (gatheringAmount <= 0)
        {
            cashierAmountContainer.setVisibility(View.INVISIBLE);
        }
        else
        {
            cashierAmountContainer.setVisibility(View.VISIBLE);
            gatheringAmountView.setText(StringUtil.formatAmount(gatheringAmount));
        }
    }
    
    /**
     * 刷新消费、余额的扣款
     */
    final void refreshDeductions()
    {
        updateConsumeText();
        updateBalanceText();
    }
    
    private void updateConsumeText()
    {
        if (consumeCheckBox.isChecked())
        {
            float money = computeConsumeDeduction();
            consumeAmountView.setText(StringUtil.formatDeductionAmount(money));
        }
        else
        {
            consumeAmountView.setText(StringUtil.formatDeductionAmount(0.0f));
        }
    }
    
    private void updateBalanceText()
    {
        if (balanceCheckBox.isChecked())
        {
            float money = computeBalanceDeduction();
            balanceAmountView.setText(StringUtil.formatDeductionAmount(money));
        }
        else
        {
            balanceAmountView.setText(StringUtil.formatDeductionAmount(0.0f));
        }
    }
    
    /**
     * 取消收款
     */
    
    public void cancelCashier(View clickedView)
    {
        // 通知相关页面关闭
        EventBus.getDefault().post(new CashDetailEvent());
        finish();
    }
    
    /**
     * 确认收款
     */
    public void confirmGathering(View clickedView)
    {
        submitConfirm();
    }
    
    /**
     * 提交支付请求
     */
    private void submitConfirm()
    {
        // Only the choices go to the server, as "1" or "0"; the amounts shown on this screen are
        // not sent.
        String useConsume = consumeCheckBox.isChecked() ? "1" : "0";
        String useBalance = balanceCheckBox.isChecked() ? "1" : "0";
        ApiManager.getInstance().confirmCashier(scanCode, useConsume, useBalance, new CashierConfirmCallback(this));
    }
    
    /**
     * 打开收款成功提示页面
     */
    final void openSuccess(String cashId, String cashNo)
    {
        Intent intent = new Intent(this, CashierSuccessActivity.class);
        intent.putExtra("order_id", cashId);
        intent.putExtra("order_no", cashNo);
        startActivity(intent);
        finish();
    }
    
    /**
     * 点击关闭收款确认页面
     */
    public void closeCashierConfirm(View clickedView)
    {
        finish();
    }
    
}
