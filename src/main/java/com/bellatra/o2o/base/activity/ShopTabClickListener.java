/*
 * Click listener for the shop icon that moves the main pager to page 0, the store fragment,
 * without animation.
 */
package com.bellatra.o2o.base.activity;

import android.view.View;

class ShopTabClickListener implements View.OnClickListener {

  final DWFrameworkActivity activity;

  ShopTabClickListener(DWFrameworkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.viewPager.setCurrentItem(0, false);
  }

}
