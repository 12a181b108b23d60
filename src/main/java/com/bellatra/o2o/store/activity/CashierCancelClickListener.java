/*
 * Click listener that cancels the cashier activity's inputDialog, so any cancel handling on that
 * dialog runs.
 */
package com.bellatra.o2o.store.activity;

import android.view.View;

class CashierCancelClickListener implements View.OnClickListener {

    final CashierActivity activity;

    CashierCancelClickListener(CashierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputDialog.cancel();
    }
}
