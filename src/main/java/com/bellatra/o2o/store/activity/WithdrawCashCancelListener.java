/*
 * Dialog button listener that cancels the withdraw confirmation dialog, so cancel handling rather
 * than dismiss runs.
 */
package com.bellatra.o2o.store.activity;

import android.content.DialogInterface;

import listener.DialogClickListener;

class WithdrawCashCancelListener implements DialogClickListener {
    final WithdrawCashActivity activity;

    WithdrawCashCancelListener(WithdrawCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        dialog.cancel();
    }
}
