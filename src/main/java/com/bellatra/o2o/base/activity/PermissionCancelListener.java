/*
 * Cancel handler for the rationale dialog: dismissing it without a choice ends
 * RequestPermissionActivity with RESULT_CANCELED, so the caller skips the gated action.
 */
package com.bellatra.o2o.base.activity;

import android.app.Activity;
import android.content.DialogInterface;

class PermissionCancelListener implements DialogInterface.OnCancelListener {

  final RequestPermissionActivity activity;

  PermissionCancelListener(RequestPermissionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }


}
