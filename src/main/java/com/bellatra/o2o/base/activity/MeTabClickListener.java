/*
 * Click listener for the me icon that moves the main pager to page 3, the account fragment,
 * without animation.
 */
package com.bellatra.o2o.base.activity;

import android.view.View;

class MeTabClickListener implements View.OnClickListener {

  final DWFrameworkActivity activity;

  MeTabClickListener(DWFrameworkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.viewPager.setCurrentItem(3, false);
  }

}
