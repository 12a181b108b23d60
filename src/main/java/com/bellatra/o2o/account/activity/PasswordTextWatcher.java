/*
 * Enables or disables VerifyLoginPwdActivity's verify button from the password field after every
 * edit.
 */
package com.bellatra.o2o.account.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final VerifyLoginPwdActivity activity;

    PasswordTextWatcher(VerifyLoginPwdActivity activity) {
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
        // Verify is enabled only while the password is not empty.
        activity.verifyButton.setEnabled(s.length() > 0);
    }
}
