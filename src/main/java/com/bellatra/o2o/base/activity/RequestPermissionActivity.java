/*
 * Resolves a permission action passed as an intent extra and finishes with a result for the
 * activity that started it. If nothing is missing, it finishes at once with RESULT_OK. If
 * something is missing, a rationale dialog either requests the permissions or cancels. The grant
 * callback sets RESULT_OK only when every entry is granted; otherwise it shows a settings dialog,
 * and every exit from that dialog finishes with RESULT_CANCELED.
 */
package com.bellatra.o2o.base.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import listener.DialogClickListener;
import app.util.PermissionHelper;

import com.bellatra.o2o.R;
import com.bellatra.o2o.common.view.ConfirmDialog;

public class RequestPermissionActivity extends DWBaseActivity {

  /**
   * PermissionRationaleListener asks with this code, so the results come back to its branch.
   */
  static final int REQUEST_CODE = 101;

  /**
   * Set to -1 when the extra is absent.
   */
  private int permissionAction;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Swipe-back is off so that the dialogs decide how this screen ends.
    setSwipeBackEnable(false);

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      permissionAction = bundle.getInt(PermissionHelper.EXTRA_PERMISSION_ACTION, -1);
      String[] permissions = PermissionHelper.getMissingPermissions(this, permissionAction);
      // No extras, or a null array, falls through to finish with no result set, which the caller
      // receives as RESULT_CANCELED.
      if (permissions != null) {
        if (permissions.length > 0) {
          // 发起系统权限请求
          requestPermissionsWithRationale(permissions);
          // Returns so the activity stays open for the dialog and the system's answer.
          return;
        } else {
          // 已经有权限
          setResult(Activity.RESULT_OK);
        }
      }
    }

    finish();
  }

  private void requestPermissionsWithRationale(final String[] permissions) {
    DialogClickListener confirmListener = new PermissionRationaleListener(this, permissions);
    DialogInterface.OnCancelListener cancelListener = new PermissionCancelListener(this);
    String message = PermissionHelper.getPermissionTip(this, permissionAction);
    new ConfirmDialog().show(this, getString(R.string.request_permission),
        message, confirmListener, cancelListener);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CODE:
        // If grantResults is empty, no result is set and the activity does not finish here.
        if (grantResults.length > 0) {
          //判断是否被拒绝
          for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {//被拒绝 转到设置界面
              showSettingsDialog();
              return;
            }
          }
          // Reached only when every entry was granted.
          setResult(Activity.RESULT_OK);
          finish();
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  private void showSettingsDialog() {
    DialogClickListener confirmListener = new PermissionDenyListener(this);
    // 打开系统设置界面进行设置，系统权限管理页面的解释
    DialogClickListener denyListener = new OpenSettingsListener(this);
    DialogInterface.OnCancelListener cancelListener = new PermissionSettingsCancelListener(this);
    new ConfirmDialog().showOptions(this, "", null,
        getString(R.string.set_permission_action),
        getString(R.string.set_permission_tips),
        confirmListener, denyListener, cancelListener);
  }

  @Override
  protected boolean isLockPatternRequired() {
    // This screen skips the lock-pattern check on resume, and the intents it starts are not
    // marked.
    return false;
  }

}
