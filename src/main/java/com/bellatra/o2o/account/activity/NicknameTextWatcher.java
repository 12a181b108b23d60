/*
 * Enables or disables ModifyNickNameActivity's save button from the nickname field after every
 * edit.
 */
package com.bellatra.o2o.account.activity;

import android.text.Editable;
import android.text.TextWatcher;

class NicknameTextWatcher implements TextWatcher {
    final ModifyNickNameActivity activity;

    NicknameTextWatcher(ModifyNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Only the length is checked, so a nickname made only of spaces still enables save.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Save is enabled only while the nickname is not empty.
        activity.saveButton.setEnabled(s.length() > 0);
    }
}
