/*
 * Enables or disables the withdraw button as the amount text changes. After the base decimal
 * watcher runs, the field's trimmed text is parsed as a double, and anything unparsable counts as
 * 0. The button is enabled only when the balance, the parsed amount and amountEntered all allow
 * it. refreshWithdrawButton runs in both cases.
 */
package com.bellatra.o2o.store.activity;

import android.text.Editable;
import android.widget.EditText;

import app.ui.widget.DecimalInputWatcher;

class WithdrawAmountWatcher extends DecimalInputWatcher {

    final WithdrawCashActivity activity;

    WithdrawAmountWatcher(WithdrawCashActivity activity, EditText amountEdit) {
        super(amountEdit);
        this.activity = activity;
    }


    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);

        double collectAmount;
        try {
            collectAmount = Double.valueOf(activity.amountEdit
                    .getText().toString().trim());
        } catch (Exception e) {
            // An empty field or text like "." parses to 0 and disables the button.
            collectAmount = 0;
        }
        // For example, with balance 50, text 12.5 and amountEntered true, the button is enabled.
        // amountEntered is set by the bank info request, so the button stays disabled until bank
        // info has loaded.
        if (activity.balance != 0 && collectAmount != 0 && activity.amountEntered) {
            activity.withdrawButton.setEnabled(true);
            activity.refreshWithdrawButton();
        } else {
            activity.withdrawButton.setEnabled(false);
            // Greys the text again when a valid amount is cleared or set to zero.
            activity.refreshWithdrawButton();
        }
    }
}
