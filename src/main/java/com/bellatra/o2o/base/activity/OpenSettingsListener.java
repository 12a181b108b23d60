/*
 * Button handler in the dialog shown after a denial. It opens this app's system details settings
 * page through a package: URI, then ends RequestPermissionActivity with RESULT_CANCELED, so the
 * caller does not proceed even if access is granted there.
 */
package com.bellatra.o2o.base.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import listener.DialogClickListener;

class OpenSettingsListener implements DialogClickListener {

  final RequestPermissionActivity activity;

  OpenSettingsListener(RequestPermissionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog) {
    Uri uri = Uri.parse("package:" + activity.getPackageName());
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    activity.startActivity(intent);
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }

}
