/*
 * Watches the cashier amount field with DecimalInputWatcher. All three text callbacks only forward
 * to the base class, so the field behaves exactly as the base watcher makes it. The stored
 * activity is not read by any method here.
 */
package com.bellatra.o2o.store.activity;

import android.text.Editable;
import android.widget.EditText;

import app.ui.widget.DecimalInputWatcher;

class CashierAmountWatcher extends DecimalInputWatcher {

    final CashierActivity activity;

    CashierAmountWatcher(CashierActivity activity, EditText amountEdit) {
        super(amountEdit);
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        super.beforeTextChanged(charSequence, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        super.onTextChanged(charSequence, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
    }

}
