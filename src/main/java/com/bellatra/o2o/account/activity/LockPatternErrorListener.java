/*
 * Dialog button handler on the lock-pattern screen that closes the current dialog and then sends
 * the user into the password-modification flow.
 */
package com.bellatra.o2o.account.activity;

import android.content.DialogInterface;

import listener.DialogClickListener;

class LockPatternErrorListener implements DialogClickListener {
    final LockPatternActivity activity;

    LockPatternErrorListener(LockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        dialog.dismiss();
        activity.openModifyPassword();
    }
}
