/*
 * Confirm handler of the rationale dialog. It dismisses the dialog, then asks the system for the
 * stored permissions under RequestPermissionActivity.REQUEST_CODE, so the answers reach that
 * activity's onRequestPermissionsResult branch.
 */
package com.bellatra.o2o.base.activity;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import listener.DialogClickListener;

class PermissionRationaleListener implements DialogClickListener {

  final RequestPermissionActivity activity;
  final String[] permissions;

  PermissionRationaleListener(RequestPermissionActivity activity, String[] permissions) {
    this.activity = activity;
    this.permissions = permissions;
  }

  @Override
  public void onClick(DialogInterface dialog) {
    dialog.dismiss();
    ActivityCompat.requestPermissions(activity, permissions, RequestPermissionActivity.REQUEST_CODE);
  }

}
