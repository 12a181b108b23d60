/*
 * Base activity extended by DWFrameworkActivity and RequestPermissionActivity. onCreate turns on
 * swipe-back, registers with EventBus, then calls the initVariables, initNoticeHelper and initData
 * hooks in that order, so subclasses build views and load data by overriding them. onResume
 * records a page name with PageTracker, falling back to the simple class name, and forwards resume
 * and pause to JPush. It also wires an optional action bar whose views route clicks to onBackClick
 * and onRightClick, keeps at most one loading dialog, and holds a static Handler that calls
 * onDelayedTask through a weak reference when message 1000 arrives.
 */
package com.bellatra.o2o.base.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.event.BaseEvent;
import app.session.PageTracker;
import app.util.Logger;
import app.util.StringUtil;

import cn.jpush.android.api.JPushInterface;

import com.bellatra.o2o.R;
import com.bellatra.o2o.common.view.LoadingDialog;
import com.bellatra.o2o.common.view.NoticeHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("Registered")
public class DWBaseActivity extends LockPatternDetectorActivity implements View.OnClickListener {

  /**
   * Created during field initialization, so getHandler already returns it when onCreate runs the
   * init hooks; the static class holds the activity only weakly, so queued messages do not keep it
   * reachable.
   */
  private final ActivityHandler handler = new ActivityHandler(this);

  /**
   * Subclasses may set this before onResume; if it is null or empty, the simple class name is
   * tracked instead.
   */
  protected String pageName;

  protected NoticeHelper noticeHelper;
  protected LoadingDialog loadingDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getSwipeBackLayout().setEnableGesture(true);//开启手势滑动关闭activity
    // EventBus rejects a subscriber with no @Subscribe method; onEvent below supplies one, and
    // onDestroy unregisters to pair with this call.
    EventBus.getDefault().register(this);

    // Order matters: DWFrameworkActivity sets its content view inside initNoticeHelper, so by the
    // time initData runs the layout exists.
    initVariables();
    initNoticeHelper();
    initData();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (StringUtil.isEmpty(pageName)) {
      pageName = getClass().getSimpleName();
    }
    PageTracker.getInstance(getApplicationContext()).trackPage(pageName);
    JPushInterface.onResume(this);
  }

  @Override
  protected void onPause() {
    JPushInterface.onPause(this);
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    Logger.print("onDestroy start ...");
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  public void initNoticeHelper() {
    // DWFrameworkActivity overrides this without calling super, so on that screen noticeHelper
    // stays null and the guarded show and add methods do nothing.
    noticeHelper = new NoticeHelper(this, getHandler(), R.mipmap.default_list, null);
  }

  public void initData(){
  }

  public void initVariables(){
  }

  /**
   * Called by ActivityHandler for a message whose what is 1000; empty unless a subclass overrides
   * it.
   */
  protected void onDelayedTask() {
  }

  public void showNoticeRes(int messageRes) {
    if (noticeHelper != null) {
      noticeHelper.showNotice(messageRes);
    }
  }

  public void showNoticeText(int icon, String message) {
    if (noticeHelper != null) {
      noticeHelper.showNoticeText(icon, message);
    }
  }

  public void addNoticeView(FrameLayout.LayoutParams layoutParams, int index) {
    if (noticeHelper != null) {
      noticeHelper.addNoticeView(layoutParams, index);
    }
  }

  public void hideNotice() {
    noticeHelper.hideNotice();
  }

  public Handler getHandler() {
    return handler;
  }

  //=========================================================
  //ActionBar相关
  //=========================================================

  @Override
  public void onClick(View v) {
    // Only the three action bar ids are handled; any other view using this listener is ignored.
    if (v.getId() == R.id.left_imgview) {
      onBackClick();
    }
    if (v.getId() == R.id.right_imgview ||
        v.getId() == R.id.right_textview) {
      onRightClick();
    }
  }

  /**
   * Each view is configured only if the current layout contains it, so layouts without an action
   * bar still work. Null drawables leave the image views empty but still visible and clickable,
   * and null texts become empty strings.
   */
  public void setActionBar(Drawable leftDrawable, Drawable rightDrawable, String title, String rightText) {
    if (findViewById(R.id.left_imgview) != null) {
      ImageView leftImage = (ImageView) findViewById(R.id.left_imgview);
      leftImage.setVisibility(View.VISIBLE);
      leftImage.setOnClickListener(this);
      leftImage.setImageDrawable(leftDrawable);
    }

    if (findViewById(R.id.right_imgview) != null) {
      ImageView rightImage = (ImageView) findViewById(R.id.right_imgview);
      rightImage.setVisibility(View.VISIBLE);
      rightImage.setOnClickListener(this);
      rightImage.setImageDrawable(rightDrawable);
    }

    if (findViewById(R.id.right_textview) != null) {
      TextView rightTextView = (TextView) findViewById(R.id.right_textview);
      rightTextView.setVisibility(View.VISIBLE);
      rightTextView.setOnClickListener(this);
      rightTextView.setText(rightText == null ? "" : rightText);
    }

    if (findViewById(R.id.title_textview) != null) {
      TextView titleTextView = (TextView) findViewById(R.id.title_textview);
      titleTextView.setVisibility(View.VISIBLE);
      titleTextView.setText(title == null ? "" : title);
    }
  }

  public void setTitle(String title){
    // Both drawables are null, so the back and right image views are shown with no image.
    setActionBar(null, null, title, null);
  }

  public void setTitleAndRightText(String title, String rightText) {
    setActionBar(getResources().getDrawable(R.drawable.actionbar_back_selector), null, title, rightText);
  }

  public void setTitleWithBack(String title) {
    setActionBar(getResources().getDrawable(R.drawable.actionbar_back_selector), null, title, null);
  }

  public void setTitleAndRightIcon(String title, Drawable rightImage) {
    setActionBar(getResources().getDrawable(R.drawable.actionbar_back_selector), rightImage, title, null);
  }

  public void onBackClick() {
    // finish runs whatever an override of onBackPressed does, so this click always closes the
    // screen.
    onBackPressed();
    finish();
  }

  public void onRightClick() {
  }

  //=========================================================
  //加载方法
  //=========================================================

  public void showLoading(){
    showLoadingMessage(getResources().getString(R.string.loading));
  }

  public void showLoadingMessage(String message){
    // Shows an indeterminate-style dialog that the user cannot cancel and that has no cancel
    // listener.
    showProgressDialog(message, true, false, null);
  }

  public void showProgressDialog(final String message, final boolean progress, final boolean cancelable,
      final DialogInterface.OnCancelListener cancelListener) {
    // A null or empty message shows nothing and leaves any current dialog in place.
    if(StringUtil.isEmpty(message)){
      return;
    }
    // Only one dialog at a time: the previous one is dismissed and dropped before the new one is
    // created.
    if(this.loadingDialog != null){
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
    this.loadingDialog = LoadingDialog.show(this, message, progress, cancelable, cancelListener);
  }

  public void hideLoading(){
    // The reference is kept after dismissal; showProgressDialog dismisses it again before
    // replacing it.
    if(loadingDialog != null){
      loadingDialog.dismiss();
    }
  }

  //=========================================================
  //订阅事件
  //=========================================================

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEvent(BaseEvent event) {
  }

  //=========================================================
  //样式
  //=========================================================

  @TargetApi(Build.VERSION_CODES.KITKAT)
  protected void setTranslucentStatus(boolean on) {
    Window win = getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    // Only this one bit is set or cleared, so every other window flag is preserved.
    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    if (on) {
      winParams.flags |= bits;
    } else {
      winParams.flags &= ~bits;
    }
    // The modified attributes must be written back to the window to take effect.
    win.setAttributes(winParams);
  }

  //=========================================================
  //Handler
  //=========================================================

  private static class ActivityHandler extends Handler {
    private WeakReference<DWBaseActivity> activity;

    public ActivityHandler(DWBaseActivity activity) {
      super();
      this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        // Other what codes fall through and do nothing.
        case 1000: // 延时任务
          // An activity already collected gets no delayed task.
          DWBaseActivity target = activity.get();
          if (target != null) {
            target.onDelayedTask();
          }
          break;
      }
    }
  }

}
