/*
 * Main screen showing four fragments in a ViewPager, in the order store, orders, messages and
 * account, with tab icons whose alpha follows paging. The layout is built inside initNoticeHelper,
 * which the base onCreate calls before initData, so the views and adapter exist before
 * loadSoundSettings runs. Listener, task and callback classes in this package read and write its
 * package-private fields directly. EventBus events drive logout, the message red dot and jumps to
 * an order sub-tab. The scan button goes through RequestPermissionActivity and opens
 * CheckOrderActivity only when that returns RESULT_OK, and leaving by back takes two presses
 * within 1.8 seconds.
 */
package com.bellatra.o2o.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import account.ui.AccountFragment;
import account.ui.MessageFragment;
import fragment.OrderFragment;
import account.ui.StoreFragment;

import app.event.BaseEvent;
import app.event.IntValueModel;
import app.event.LogoutEvent;
import app.event.MultiValueModel;
import app.notify.NotifyRepository;
import app.util.Logger;
import app.util.PermissionHelper;
import app.util.ToastUtil;

import com.bellatra.o2o.R;
import com.bellatra.o2o.login.activity.DWLoginActivity;
import com.bellatra.o2o.store.activity.CheckOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DWFrameworkActivity extends DWBaseActivity {

  private static final String TAG = DWFrameworkActivity.class.getSimpleName();
  private static final int REQUEST_CODE_PERMISSION = 1001;

  private MainPagerAdapter pagerAdapter;
  private ImageView msgRedDot;
  /**
   * Holds 0 or 1: a first back press sets it to 1, and ResetBackPressTask sets it back to 0 after
   * 1800 ms.
   */
  int backPressCount;
  /**
   * Keeps repeated LogoutEvents from starting the login screen more than once.
   */
  private boolean loggingOut;
  ViewPager viewPager;
  /**
   * Order is shop, order, message, me, matching both the fragment order and the pager positions
   * that the tab listeners use.
   */
  List<ImageView> tabIcons;
  private ImageButton scanButton;
  private OrderFragment orderFragment;

  /**
   * Kept as one instance so onBackPressed can remove a pending reset before posting it again.
   */
  private Runnable resetBackPress = new ResetBackPressTask(this);

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    Bundle state = new Bundle();
    // The current tab index is stored in a nested bundle under the key status.
    state.putInt("tab_index", viewPager.getCurrentItem());
    outState.putBundle("status", state);
    super.onSaveInstanceState(outState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true without inflating anything, so no menu items appear.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_settings) {
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    Logger.d(TAG, "onResume start ...");
    super.onResume();
    // The notify flags may have changed while paused, so the dot is refreshed on each resume.
    updateRedDot();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_CODE_PERMISSION:
        // RESULT_OK means the camera permission was already held or was just granted; any other
        // result opens nothing.
        if (resultCode == Activity.RESULT_OK) {
          openCheckOrder();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    // First press: the count goes from 0 to 1, any pending reset is removed, a new one is posted
    // for 1800 ms, and a toast asks for another press. A second press before the reset sees 1 and
    // falls through to the default back handling; after the reset, the sequence starts over.
    if (backPressCount == 1) {
      super.onBackPressed();
    } else {
      backPressCount++;
      getHandler().removeCallbacks(resetBackPress);
      getHandler().postDelayed(resetBackPress, 1800);

      ToastUtil.showToast(this, "再按一次退出应用");
    }
  }

  @Override
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BaseEvent event) {
    // Subscribes on the main thread, unlike the base background subscription, because these
    // branches start activities and touch views.
    if (event instanceof LogoutEvent && !loggingOut) {
      Logger.d(TAG, "LogoutEvent happened ...");
      loggingOut = true;
      startActivity(new Intent(this, DWLoginActivity.class));
      finish();
    } else if (event instanceof MultiValueModel) {
      updateRedDot();
    } else if (event instanceof IntValueModel) {
      // 切换到订单页
      viewPager.setCurrentItem(1, false); 
      // tab切换
      orderFragment.selectTab(((IntValueModel) event).getValue()); 
    }
  }

  @Override
  public void initNoticeHelper() {
    // The content view is set here rather than in onCreate, and no NoticeHelper is created, so
    // noticeHelper stays null on this screen.
    setContentView(R.layout.activity_framework);

    // Swipe-back is turned off on the main screen, replacing the setting made in the base
    // onCreate.
    getSwipeBackLayout().setEnableGesture(false);

    // The fragments and pagerAdapter must exist before setAdapter below.
    initFragments();

    viewPager = (ViewPager) findViewById(R.id.framework_viewpager);
    // With four pages, a limit of 4 keeps every other page retained while one is shown.
    viewPager.setOffscreenPageLimit(4);

    ImageView shopIcon = (ImageView) findViewById(R.id.shop_selected_imgview);
    shopIcon.setOnClickListener(new ShopTabClickListener(this));

    ImageView orderIcon = (ImageView) findViewById(R.id.order_selected_imgview);
    orderIcon.setOnClickListener(new OrderTabClickListener(this));

    ImageView msgIcon = (ImageView) findViewById(R.id.msg_selected_imgview);
    msgIcon.setOnClickListener(new MsgTabClickListener(this));

    msgRedDot = (ImageView) findViewById(R.id.msg_redot_imgview);

    ImageView meIcon = (ImageView) findViewById(R.id.me_selected_imgview);
    meIcon.setOnClickListener(new MeTabClickListener(this));

    scanButton = (ImageButton) findViewById(R.id.qcode_scan_imgbtn);
    scanButton.setOnClickListener(new ScanClickListener(this));

    // This list must follow the fragment order, because TabPageChangeListener indexes it by pager
    // position.
    tabIcons = new ArrayList<>();
    tabIcons.add(shopIcon);
    tabIcons.add(orderIcon);
    tabIcons.add(msgIcon);
    tabIcons.add(meIcon);

    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
  }

  @Override
  public void initData() {
    super.initData();
    loadSoundSettings();
  }

  //=========================================================
  //初始化
  //=========================================================

  final void resetTabAlpha() {
    for (ImageView iconView : tabIcons) {
      // View.setAlpha(float) exists from Honeycomb; older devices use ImageView.setAlpha(int) on a
      // 0-255 scale.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        iconView.setAlpha(0f);
      } else {
        iconView.setAlpha(0);
      }
    }
  }

  private void initFragments() {
    // 初始化各个fragment
    final List<Fragment> fragmentList = new ArrayList<>();
    fragmentList.add(new StoreFragment());
    // Kept in a field so that an IntValueModel event can select one of its sub-tabs.
    orderFragment = new OrderFragment();
    fragmentList.add(orderFragment);
    fragmentList.add(new MessageFragment());
    fragmentList.add(new AccountFragment());

    // 将四个Fragment加入到集合中
    // 初始化适配器
    pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragmentList);
  }

  //=========================================================
  //页面操作
  //=========================================================

  private void openCheckOrder() {
    Intent intent = new Intent(this, CheckOrderActivity.class);
    startActivity(intent);
  }

  final void launchPermissionRequest() {
    Intent intent = new Intent(this, RequestPermissionActivity.class);
    intent.putExtra(PermissionHelper.EXTRA_PERMISSION_ACTION, PermissionHelper.PERMISSION_CAMERA);
    // The answer returns through onActivityResult under REQUEST_CODE_PERMISSION.
    startActivityForResult(intent, REQUEST_CODE_PERMISSION);
  }

  private void loadSoundSettings() {
    // The callback only writes the sound and vibrate switches to ConfigPrefs; nothing on screen
    // changes.
    NotifyRepository.getInstance().fetchReadSetting(new SwitchSettingsCallback(this));
  }

  public void updateRedDot() {
    // Null until initNoticeHelper has built the views.
    if (msgRedDot != null) {
      // The dot shows if either the order flag or the income flag is set, and is hidden otherwise.
      if (NotifyRepository.getInstance().isOrderFlag() || NotifyRepository.getInstance().isIncomeFlag()) {
        msgRedDot.setVisibility(View.VISIBLE);
      } else {
        msgRedDot.setVisibility(View.GONE);
      }
    }
  }

  //=========================================================
  //Adapter
  //=========================================================

  private class MainPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager supportFragmentManager,
                            List<Fragment> fragments) {
      super(supportFragmentManager);
      this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

  }

}
