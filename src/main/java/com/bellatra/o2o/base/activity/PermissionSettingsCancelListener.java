/*
 * Cancel handler for the settings dialog shown after a denial; backing out of it ends
 * RequestPermissionActivity with RESULT_CANCELED, the same outcome as declining.
 */
package com.bellatra.o2o.base.activity;

import android.app.Activity;
import android.content.DialogInterface;

class PermissionSettingsCancelListener implements DialogInterface.OnCancelListener {

  final RequestPermissionActivity activity;

  PermissionSettingsCancelListener(RequestPermissionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }

}
