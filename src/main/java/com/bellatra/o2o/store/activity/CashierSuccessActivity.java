/*
 * Shown after a payment is confirmed. It keeps the order id and number from the intent. It opens
 * CashDetailActivity with them only when the id is present, and otherwise simply finishes when the
 * user continues.
 */
package com.bellatra.o2o.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;

import app.util.StringUtil;

public class CashierSuccessActivity extends DWBaseActivity
{
    
    private String orderId;
    
    private String orderNo;
    
    @Override
    public void initNoticeHelper()
    {
        super.initNoticeHelper();
        setContentView(R.layout.activity_cashier_success);
        setTitleWithBack(getString(R.string.cashier_success));
    }
    
    @Override
    public void initVariables()
    {
        super.initVariables();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null)
        {
            orderId = bundle.getString("order_id");
            orderNo = bundle.getString("order_no");
        }
    }
    
    /**
     * 点击查看账单
     */
    public void seeDetails(View clickedView)
    {
        // Without an order id the tap does nothing.
        if (StringUtil.isNotEmpty(orderId))
        {
            Intent intent = new Intent(this, CashDetailActivity.class);
            intent.putExtra("cash_id", orderId);
            intent.putExtra("order_no", this.orderNo);
            startActivity(intent);
        }
    }
    
    /**
     * 点击继续收款
     */
    public void continueCashier(View clickedView)
    {
        finish();
    }
    
}
