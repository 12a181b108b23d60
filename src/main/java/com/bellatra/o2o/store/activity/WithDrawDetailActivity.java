/*
 * Shows one withdrawal's details: initData reads the withdraw_id extra and requests that record,
 * and WithdrawDetailRequestCallback handles the reply.
 */
package com.bellatra.o2o.store.activity;

import android.content.Intent;

import com.bellatra.o2o.R;
import api.ApiManager;
import com.bellatra.o2o.base.activity.DWBaseActivity;

public class WithDrawDetailActivity extends DWBaseActivity {

    private long withdrawId = 0;

    @Override
    public void initNoticeHelper() {
        super.initNoticeHelper();
        setContentView(R.layout.activity_withdraw_details);
        setTitleWithBack(getString(R.string.title_withdraw_detail));

    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // A missing extra leaves withdrawId at 0, and 0 is then requested as is.
        withdrawId = intent.getLongExtra("withdraw_id", 0);
        loadDetail();
    }

    private void loadDetail() {
        ApiManager.getInstance().getWithdrawDetail(withdrawId, new WithdrawDetailRequestCallback(this));
    }

}
