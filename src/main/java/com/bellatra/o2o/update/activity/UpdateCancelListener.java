/*
 * Runs when the update dialog is cancelled, dismissing the dialog and finishing
 * CheckUpdateActivity so the update screen closes.
 */
package com.bellatra.o2o.update.activity;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnCancelListener {

	final CheckUpdateActivity activity;
	
	UpdateCancelListener(CheckUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		this.activity.finish();
	}

}
