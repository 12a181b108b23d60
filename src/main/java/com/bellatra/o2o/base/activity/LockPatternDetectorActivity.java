/*
 * Base activity that decides once in onCreate, through the overridable isLockPatternRequired,
 * whether the lock-pattern check applies. If it does, it asks IntentHelper to check on every
 * resume, reports user-leave events, and marks each intent started for result. The public
 * lockPatternDisabled flag suppresses only the resume check, not the leave reporting or the intent
 * marking.
 */
package com.bellatra.o2o.base.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import app.util.IntentHelper;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

@SuppressLint("Registered")
public class LockPatternDetectorActivity extends SwipeBackActivity {

  private static final String TAG = "LockPatternDetectorActivity";
  public boolean lockPatternDisabled;
  private boolean needLockPattern;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    needLockPattern = isLockPatternRequired();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!lockPatternDisabled && needLockPattern) {
      IntentHelper.getInstance().checkLockPattern(this);
    }
  }

  @Override
  protected void onUserLeaveHint() {
    super.onUserLeaveHint();
    if (needLockPattern) {
      IntentHelper.getInstance().onUserLeave(this);
    }
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    if (needLockPattern) {
      IntentHelper.markIntent(intent);
    }
    super.startActivityForResult(intent, requestCode, options);
  }

  protected boolean isLockPatternRequired() {
    return true;
  }
}
