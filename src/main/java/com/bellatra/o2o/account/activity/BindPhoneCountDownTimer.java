/*
 * Drives the resend delay on the phone-binding screen. While it runs, the get-code button is
 * hidden and a label shows the whole seconds left. When it ends, the label hides and the button
 * returns.
 */
package com.bellatra.o2o.account.activity;

import android.os.CountDownTimer;
import android.view.View;

class BindPhoneCountDownTimer extends CountDownTimer {
    final BindPhoneNumActivity activity;

    BindPhoneCountDownTimer(BindPhoneNumActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millis) {
        // Ticks can still arrive after the screen starts closing, so the views are left untouched
        // then.
        if (activity.isFinishing()) {
            return;
        }
        // Integer division floors, so 4999 ms remaining shows as 4.
        activity.sendTipsTextView.setText(millis / 1000 + "秒后重发");
        activity.sendTipsTextView.setVisibility(View.VISIBLE);
        activity.getCodeButton.setVisibility(View.GONE);
    }

    @Override
    public void onFinish() {
        if (activity.isFinishing()) {
            return;
        }
        activity.sendTipsTextView.setVisibility(View.GONE);
        activity.getCodeButton.setVisibility(View.VISIBLE);
    }
}
