/*
 * Keeps the activity's verify button enabled exactly while the watched field holds text, checking
 * after each edit.
 */
package com.bellatra.o2o.store.activity;

import android.text.Editable;
import android.text.TextWatcher;

class VoucherTextWatcher implements TextWatcher {
    /**
     * verifyButton must be assigned before the first edit reaches afterTextChanged, since it is
     * read on every change.
     */
    final VerificationByHandActivity activity;

    VoucherTextWatcher(VerificationByHandActivity activity) {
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
        // Verify is enabled only while a voucher code is entered.
        activity.verifyButton.setEnabled(s.length() > 0);
    }
}
