/*
 * Confirm-button handler of the settings dialog shown after a denial. It closes
 * RequestPermissionActivity with RESULT_CANCELED and does not open settings.
 */
package com.bellatra.o2o.base.activity;

import android.app.Activity;
import android.content.DialogInterface;

import listener.DialogClickListener;

class PermissionDenyListener implements DialogClickListener {

  final RequestPermissionActivity activity;

  PermissionDenyListener(RequestPermissionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog) {
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }

}
