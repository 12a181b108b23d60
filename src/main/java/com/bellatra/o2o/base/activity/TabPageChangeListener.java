/*
 * Fades tab icons while the main pager scrolls and makes the selected one fully opaque when a page
 * settles, indexing the activity's tabIcons list by pager position.
 */
package com.bellatra.o2o.base.activity;

import android.os.Build;
import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {

  final DWFrameworkActivity activity;

  TabPageChangeListener(DWFrameworkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Cross-fades the page being left with its right neighbour; the last page has no neighbour,
    // hence the bound. Example: position 1 at offset 0.25 gives icon 1 an alpha of 0.75 and icon 2
    // an alpha of 0.25, or 191 and 63 on the int path.
    if (position < activity.tabIcons.size() - 1) {
      // 让图标跟随pager移动效果
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        activity.tabIcons.get(position).setAlpha(1 - positionOffset);
        activity.tabIcons.get(position + 1).setAlpha(positionOffset);
      } else {
        // 手动渲染颜色
        activity.tabIcons.get(position).setAlpha((int) ((1 - positionOffset) * 255));
        activity.tabIcons.get(position + 1).setAlpha((int) (255 * positionOffset));
      }
    }
  }

  @Override
  public void onPageSelected(int position) {
    // 重置所有tab的标题样式
    activity.resetTabAlpha();
    // 根据状态设置各标签的样式
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // Once every icon has been cleared, only the selected one is fully opaque.
      activity.tabIcons.get(position).setAlpha(1f);
    } else {
      activity.tabIcons.get(position).setAlpha(255);
    }
  }

}
