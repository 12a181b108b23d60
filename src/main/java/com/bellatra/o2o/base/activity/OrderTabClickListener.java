/*
 * Click listener for the order icon that moves the main pager to page 1, the order fragment,
 * without animation.
 */
package com.bellatra.o2o.base.activity;

import android.view.View;

class OrderTabClickListener implements View.OnClickListener {

  final DWFrameworkActivity activity;

  OrderTabClickListener(DWFrameworkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.viewPager.setCurrentItem(1, false);
  }

}
