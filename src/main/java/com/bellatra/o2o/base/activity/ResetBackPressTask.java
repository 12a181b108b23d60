/*
 * Runnable posted by DWFrameworkActivity.onBackPressed; after 1800 ms it clears the back count, so
 * a single press no longer exits.
 */
package com.bellatra.o2o.base.activity;

class ResetBackPressTask implements Runnable {

  final DWFrameworkActivity activity;

  ResetBackPressTask(DWFrameworkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.backPressCount = 0;
  }

}
