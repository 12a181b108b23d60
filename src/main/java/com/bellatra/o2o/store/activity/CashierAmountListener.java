/*
 * Click handler for the cashier amount dialog that reads the trimmed input and hands it to
 * PayUtils.parseCollectAmount for checking.
 */
package com.bellatra.o2o.store.activity;

import android.view.View;
import android.widget.EditText;

import app.ui.widget.PayUtils;

class CashierAmountListener implements View.OnClickListener {

	final CashierActivity activity;
	final EditText amountInput;
	
	CashierAmountListener(CashierActivity activity, EditText amountInput) {
		this.activity = activity;
		this.amountInput = amountInput;
	}
	
	@Override
	public void onClick(View v) {
		String amount = amountInput.getText().toString().trim();
		double value = PayUtils.parseCollectAmount(activity, amount);
		// A parsed value of -1 or 0 returns early, so the dialog stays open and nothing is
		// submitted.
		if (value == -1 || value == 0) {
			return;
		}
		activity.inputDialog.dismiss();
		activity.submitCashier(1, amount);
	}
	
}
