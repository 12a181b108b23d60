package com.bellatra.o2o.store.activity;

import android.view.View;

import app.util.DateUtil;

class IncomeDetailsStartDateListener implements View.OnClickListener {

	final IncomeDetailsActivity activity;
	
	IncomeDetailsStartDateListener(IncomeDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A previousDay of 0 makes the click do nothing.
		if (0L == activity.previousDay) {
			return;
		}
		this.activity.loadDay(activity.previousDay, 0, true);
		// The day is held in seconds; only getWeekName gets it scaled by 1000 to milliseconds.
		activity.dateText.setText(String.format("%s %s", DateUtil.formatDate(activity.previousDay, "MM-dd"), DateUtil.getWeekName(activity.previousDay * 1000L)));
		
	}

}
