/*
 * Lets the store withdraw part or all of its balance. initData reads the balance extra, shows it
 * as text and hint, then requests bank info. The withdraw button parses the entered amount and
 * rejects amounts above the balance. Otherwise it asks for confirmation in a ConfirmDialog whose
 * confirm listener receives the amount.
 */
package com.bellatra.o2o.store.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatra.o2o.R;
import api.ApiManager;
import android.support.v4.content.res.ResourcesCompat;
import app.ui.widget.PayUtils;
import app.util.ToastUtil;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.common.view.ClearEditText;
import com.bellatra.o2o.common.view.ConfirmDialog;
import com.bellatra.o2o.common.view.asyncimage.AsyncImageView;

public class WithdrawCashActivity extends DWBaseActivity {

    /**
     * Sent unchanged as the withdraw type with every withdraw request.
     */
    private int withdrawType = 1;


    private TextView balanceText;
    ClearEditText amountEdit;
    AsyncImageView bankImage;
    Button withdrawButton;

    boolean amountEntered = false;
    double balance;

    @Override
    public void initNoticeHelper() {
        super.initNoticeHelper();
        setContentView(R.layout.activity_withdraw_cash);
        setTitleAndRightText(getString(R.string.store_withdraw), getString(R.string.withdraw_record_label));

        balanceText = (TextView) findViewById(R.id.withdraw_cash_tv);
        amountEdit = (ClearEditText) findViewById(R.id.withdraw_cash_et);
        bankImage = (AsyncImageView) findViewById(R.id.bank_iv);
        bankImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        bankImage.setDefaultImage(R.mipmap.ic_warning).setErrorImage(R.mipmap.ic_warning);
        bankImage.setLocalImageRes(R.mipmap.ic_warning);
        withdrawButton = (Button) findViewById(R.id.withdraw_cash_btn);
        withdrawButton.setEnabled(false);
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.withdraw_cash_btn: { // 提现操作

                double amount = PayUtils.parseWithdrawAmount(WithdrawCashActivity.this, amountEdit.getText().toString().trim());


                // Amounts of -1 or 0 from parseWithdrawAmount are dropped without a message here.
                if (amount != -1 && amount != 0){

                    // Example: with a balance of 50.00, entering 80 shows the over-balance toast
                    // and no dialog opens.
                    if(amount > balance){
                        ToastUtil.showToast(this,"提现金额超过账户余额");
                        return;
                    }
                    confirmWithdraw(amount);
                }
            }
            break;

            case R.id.withdraw_all_cash_btn: { // 全部提现
                // setText also notifies the WithdrawAmountWatcher added in bindListeners, just as
                // typed input does.
                amountEdit.setText(String.format("%.2f", balance));
            }
            break;

        }
    }

    /**
     * The dialog text shows the amount with two decimals, so 12.5 appears as 12.50.
     */
    private void confirmWithdraw(double amount) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(this,"提现",null, null,String.format("提现%.2f元",amount),
                new WithdrawCashCancelListener(this),
                new WithdrawCashConfirmListener(this,amount));
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // A missing balance extra gives 0, shown as 0.00.
        balance = intent.getDoubleExtra("balance",0);
        balanceText.setText(String.format("%.2f", balance));
        amountEdit.setHint("最多可转出" + String.format("%.2f", balance));
        loadAccount();
    }



    private void bindListeners() {

        findViewById(R.id.withdraw_all_cash_btn).setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        amountEdit.addTextChangedListener(new WithdrawAmountWatcher(this, amountEdit));
    }

    final void refreshWithdrawButton() {
        double amount = 0;
        try {
            // Text that is not a number, including an empty field, leaves amount at 0.
            amount = Double.valueOf(amountEdit.getText().toString().trim());
        } catch (Exception e) {
        }
        // The text turns gray first, then white only for a positive amount: "12.5" gives white,
        // while "" or "0" gives gray.
        withdrawButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.gray, null));

        if (amount > 0) {
            withdrawButton.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.white, null));
        }
    }


    private void loadAccount() {
        ApiManager.getInstance().getBankInfo(new WithdrawBankRequestCallback(this));
    }


    void submitWithdraw(double amount) {
        // Negative amounts are not sent, but zero is still passed on here.
        if (amount < 0) {
            return;
        }
        ApiManager.getInstance().withdraw(amount, withdrawType, new WithdrawCashCallback(this));
    }

    @Override
    public void onRightClick() {
        // The right title text opens the withdraw record list.
        startActivity(new Intent(this, WithdrawRecordListActivity.class));
    }

}
