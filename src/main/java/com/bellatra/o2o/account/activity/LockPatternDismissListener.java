/*
 * Dialog button handler on the lock-pattern screen that closes the current dialog and then asks
 * the activity to show its verification dialog.
 */
package com.bellatra.o2o.account.activity;

import android.content.DialogInterface;

import listener.DialogClickListener;

class LockPatternDismissListener implements DialogClickListener {
    final LockPatternActivity activity;

    LockPatternDismissListener(LockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        dialog.dismiss();
        activity.showVerifyDialog();
    }
}
