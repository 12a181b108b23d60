/*
 * Confirm button listener for the withdraw dialog. It keeps the amount given when the dialog was
 * built and passes it to submitWithdraw on the activity.
 */
package com.bellatra.o2o.store.activity;

import android.content.DialogInterface;

import listener.DialogClickListener;

class WithdrawCashConfirmListener implements DialogClickListener {
    final WithdrawCashActivity activity;
    final double amount;

    /**
     * The value passed in as balance is stored and submitted as the withdraw amount.
     */
    WithdrawCashConfirmListener(WithdrawCashActivity activity, double balance) {
        this.activity = activity;
        this.amount = balance;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        activity.submitWithdraw(amount);
    }
}
