/*
 * Shows the payment QR code for an amount passed in the intent, requesting the code from the
 * server with a callback that is given this activity. It also offers a way to the cash details or
 * back to the previous screen.
 */
package com.bellatra.o2o.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.event.CashDetailEvent;

import api.ApiManager;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 消费码
 */
public class BarcodeActivity extends DWBaseActivity {
    ImageView qrcodeView;
    /**
     * Read from the "amount" extra; stays null when the intent has no extras. It is both displayed
     * and sent with the code request.
     */
    private String amount;
    private TextView amountView;

    @Override
    public void initNoticeHelper() {
        super.initNoticeHelper();

        setContentView(R.layout.activity_barcode);

        qrcodeView = (ImageView) findViewById(R.id.img_qrcode);

        findViewById(R.id.txt_cash_detail).setOnClickListener(this);

        amountView = (TextView) findViewById(R.id.barcode_money_tv);
        amountView.setText(amount);
    }

    @Override
    public void initVariables() {
        super.initVariables();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            amount = bundle.getString("amount");
        }
    }

    @Override
    public void initData() {
        super.initData();
        generateBarcode(amount);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_cash_detail:
                openCashDetail();
                break;
        }
    }

    private void openCashDetail() {
        // Closes the cashier screens; the cash details open in their place.
        EventBus.getDefault().post(new CashDetailEvent());
        // The details list is started before this screen finishes, so the list replaces it.
        startActivity(new Intent(this, CashDetailsListActivity.class));
        finish();
    }

    public void closeBarcode(View view) {
        finish();
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_set_amount:
                onSetAmountClick();
                break;
        }
    }

    private void onSetAmountClick() {
        // Finishing is the whole action; it returns to the screen that opened this one.
        finish();
    }

    /**
     * 生成二维码
     */
    private void generateBarcode(final String amount) {
        // QrCodeCallback is given this activity, so the response is handled against this screen.
        ApiManager.getInstance().requestQrCode(amount, new QrCodeCallback(this));
    }

}
