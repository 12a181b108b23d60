/*
 * Scan-button listener that starts the camera permission flow; the check-order screen opens only
 * if that flow returns RESULT_OK.
 */
package com.bellatra.o2o.base.activity;

import android.view.View;

class ScanClickListener implements View.OnClickListener {

  final DWFrameworkActivity activity;

  ScanClickListener(DWFrameworkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.launchPermissionRequest();
  }

}
