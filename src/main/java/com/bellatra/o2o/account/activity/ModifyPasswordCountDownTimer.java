/*
 * Drives the resend delay on the password screen. While it runs, the get-code button is hidden and
 * a label shows the whole seconds left. When it ends, the label hides and the button returns.
 */
package com.bellatra.o2o.account.activity;

import android.os.CountDownTimer;
import android.view.View;

class ModifyPasswordCountDownTimer extends CountDownTimer {
    final ModifyPasswordActivity activity;

    ModifyPasswordCountDownTimer(ModifyPasswordActivity activity, long millisInFuture, long countDownInterval) {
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
        // Integer division floors, so 59500 ms remaining shows as 59.
        activity.sendTipsText.setText(millis / 1000 + "秒后重发");
        activity.sendTipsText.setVisibility(View.VISIBLE);
        activity.getCodeButton.setVisibility(View.GONE);
    }

    @Override
    public void onFinish() {
        if (activity.isFinishing()) {
            return;
        }
        activity.sendTipsText.setVisibility(View.GONE);
        activity.getCodeButton.setVisibility(View.VISIBLE);
    }
}
