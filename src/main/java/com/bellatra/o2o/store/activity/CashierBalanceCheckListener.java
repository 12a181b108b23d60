/*
 * Turns any check change into the same two calls on CashierConfirmActivity, passing on neither the
 * button nor its new state.
 */
package com.bellatra.o2o.store.activity;

import android.widget.CompoundButton;

class CashierBalanceCheckListener implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Set once in the constructor; both calls go to it.
	 */
	final CashierConfirmActivity activity;
	
	CashierBalanceCheckListener(CashierConfirmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every toggle, on or off, recomputes the amount first and then the deductions.
		activity.updateGatheringAmount();
		activity.refreshDeductions();
	}

}
