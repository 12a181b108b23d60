/*
 * Makes the same two calls on CashierConfirmActivity as the balance listener, for any check change
 * of the button it is set on.
 */
package com.bellatra.o2o.store.activity;

import android.widget.CompoundButton;

class CashierConsumeCheckListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Fixed at construction and never replaced.
	 */
	final CashierConfirmActivity activity;
	
	CashierConsumeCheckListener(CashierConfirmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every toggle, on or off, recomputes the amount first and then the deductions.
		activity.updateGatheringAmount();
		activity.refreshDeductions();
	}

}
