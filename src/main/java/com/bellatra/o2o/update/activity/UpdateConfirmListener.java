/*
 * Upgrade button handler that dismisses the dialog, finishes the update activity and then opens
 * the app store page through openStorePage.
 */
package com.bellatra.o2o.update.activity;

import android.content.DialogInterface;

import listener.DialogClickListener;

class UpdateConfirmListener implements DialogClickListener {

	final CheckUpdateActivity activity;
	
	UpdateConfirmListener(CheckUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog) {
		dialog.dismiss();
		this.activity.finish();
		this.activity.openStorePage();
	}

}
