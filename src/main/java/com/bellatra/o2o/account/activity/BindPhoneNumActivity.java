/*
 * Screen that binds a phone number to the account, or changes it, using an SMS code.
 * initNoticeHelper sets the layout and looks up the views, so it must run before onViewClick reads
 * them. A get-code click asks AccountApi for a code through BindPhoneCheckCallback. A bind click
 * sends the phone and the code through BindPhoneCallback. startCountDown runs a single reusable
 * 60-second timer, and onDestroy cancels it.
 */
package com.bellatra.o2o.account.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import account.api.AccountApi;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.common.view.ClearEditText;

/**
 * Binds a phone number, or changes the bound one when "modify_phone_type" is 1, with an SMS code.
 */
public class BindPhoneNumActivity extends DWBaseActivity {

    /**
     * get-code type for binding a phone; "1" is the password change.
     */
    private static final String CODE_TYPE_BIND = "2";
    /**
     * The countdown lasts 60 s and ticks once a second, so it gives 60 ticks.
     */
    private static final int COUNTDOWN_TOTAL_MS = 60 * 1000;
    private static final int COUNTDOWN_INTERVAL_MS = 1000;

    private ClearEditText phoneEdit;
    private ClearEditText codeEdit;
    TextView sendTipsTextView;
    Button getCodeButton;

    private CountDownTimer countDownTimer;

    @Override
    public void initNoticeHelper() {
        setContentView(R.layout.activity_bind_phone);
        // Any value other than 1 gives the bind title, including a missing extra, which reads as
        // the default 0.
        boolean modify = getIntent().getIntExtra("modify_phone_type", 0) == 1;
        setTitleWithBack(getString(modify ? R.string.title_change_phone : R.string.title_bind_phone));

        phoneEdit = (ClearEditText) findViewById(R.id.edt_phone);
        codeEdit = (ClearEditText) findViewById(R.id.edt_code);
        sendTipsTextView = (TextView) findViewById(R.id.txt_msg_send_tips);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
    }

    public void onViewClick(View v) {
        // The phone text is read once for both buttons. It gets no empty or format check before
        // either request.
        String phone = phoneEdit.getText().toString();
        switch (v.getId()) {
            case R.id.btn_get_code:
                AccountApi.getInstance().getVerifyCode(CODE_TYPE_BIND, phone, new BindPhoneCheckCallback(this));
                break;
            case R.id.btn_bind_phone:
                AccountApi.getInstance().bindPhone(phone, codeEdit.getText().toString(),
                        new BindPhoneCallback(this, phone));
                break;
        }
    }

    /**
     * The timer is created on the first call and reused after that. A running timer is cancelled
     * before restarting, so a repeat call starts again from 60 s instead of running two timers.
     */
    final void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new BindPhoneCountDownTimer(this, COUNTDOWN_TOTAL_MS, COUNTDOWN_INTERVAL_MS);
        } else {
            countDownTimer.cancel();
        }
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer may never have been created if no code was requested. When it exists, it is
        // cancelled so it stops ticking once the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
