/*
 * Keeps ModifyPasswordActivity's get-code and modify buttons in step with its input fields by
 * asking the activity to re-check both after every edit.
 */
package com.bellatra.o2o.account.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shared by the phone, code and password fields; every change re-checks both buttons.
 */
class ModifyPasswordTextWatcher implements TextWatcher {
    final ModifyPasswordActivity activity;

    ModifyPasswordTextWatcher(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both buttons are updated whichever field changed. One watcher serves all the fields, and
        // the callback does not say which field fired.
        activity.updateGetCodeButton();
        activity.updateModifyButton();
    }
}
