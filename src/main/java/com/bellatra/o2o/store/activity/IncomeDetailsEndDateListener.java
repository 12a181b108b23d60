/*
 * Click handler that moves the income details to the next day. When nextDay is nonzero, it reloads
 * that day with filter 0 and shows the day's MM-dd date and week name.
 */
package com.bellatra.o2o.store.activity;

import android.view.View;

import app.util.DateUtil;

class IncomeDetailsEndDateListener implements View.OnClickListener {

	final IncomeDetailsActivity activity;
	
	IncomeDetailsEndDateListener(IncomeDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (0L == activity.nextDay) {
			return;
		}
		this.activity.loadDay(activity.nextDay, 0, true);
		activity.dateText.setText(String.format("%s %s", DateUtil.formatDate(activity.nextDay, "MM-dd"), DateUtil.getWeekName(activity.nextDay * 1000L)));
	}

}
