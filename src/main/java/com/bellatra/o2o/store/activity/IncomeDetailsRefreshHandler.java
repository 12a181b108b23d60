/*
 * Pull-to-refresh handler for income details that reloads the day already shown with the current
 * filter type. It passes false, where the date buttons pass true.
 */
package com.bellatra.o2o.store.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class IncomeDetailsRefreshHandler extends PtrDefaultHandler {

	final IncomeDetailsActivity activity;
	
	IncomeDetailsRefreshHandler(IncomeDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
		this.activity.loadDay(activity.currentDay, activity.filterType, false);
	}

}
