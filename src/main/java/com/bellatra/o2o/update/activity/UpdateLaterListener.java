/*
 * Cancel button handler for the update dialog that dismisses it and finishes the update activity
 * without opening any store page.
 */
package com.bellatra.o2o.update.activity;

import android.content.DialogInterface;

import listener.DialogClickListener;

class UpdateLaterListener implements DialogClickListener {

	final CheckUpdateActivity activity;
	
	UpdateLaterListener(CheckUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog) {
		dialog.dismiss();
		this.activity.finish();
	}

}
