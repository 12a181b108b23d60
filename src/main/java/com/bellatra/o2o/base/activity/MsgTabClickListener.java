/*
 * Click listener for the message icon that moves the main pager to page 2, the message fragment,
 * without animation.
 */
package com.bellatra.o2o.base.activity;

import android.view.View;

class MsgTabClickListener implements View.OnClickListener {

  final DWFrameworkActivity activity;

  MsgTabClickListener(DWFrameworkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.viewPager.setCurrentItem(2, false);
  }

}
