/*
 * Unlock screen that checks a drawn gesture with the server and falls back to the login password
 * after repeated failures. A finished pattern goes to AccountApi, and its callback gets this
 * activity. On the fifth wrong gesture, an informational dialog is shown the first time and a
 * password dialog afterwards. A correct password opens ModifyGestureActivity. Repeated wrong
 * passwords instead lead to ModifyPasswordActivity, whose success resets the stored error count
 * and then opens the gesture setup. A RESULT_OK from the gesture setup closes this screen, opening
 * the main screen first when launched from the launcher.
 */
package com.bellatra.o2o.account.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.util.ToastUtil;
import app.session.SessionManager;
import app.login.LoginManager;
import account.api.AccountApi;
import account.ui.ResultDialogFragment;
import app.security.VerifyPasswordDialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.base.activity.DWFrameworkActivity;
import com.bellatra.o2o.common.model.Account;
import com.bellatra.o2o.common.view.ConfirmDialog;
import com.bellatra.o2o.common.view.LockPatternView;
import com.bellatra.o2o.login.activity.DWLoginActivity;

import java.util.List;

/**
 * Displays screen for user unlocking with gesture password.
 */
public class LockPatternActivity extends DWBaseActivity implements ResultDialogFragment.OnDialogResultListener,
        LockPatternView.PatternListener {

    /**
     * Request codes that tell the two results apart in onActivityResult.
     */
    private static final int REQUEST_MODIFY_GESTURE = 1001;
    private static final int REQUEST_MODIFY_PASSWORD = 1002;

    private LockPatternView patternView;
    private TextView tipsText;
    private TextView nicknameText;
    private TextView accountText;
    private Animation shakeAnimation;
    private Vibrator vibrator;

    /**
     * Starts at 1, so the first miss reports 4 tries left. Four misses produce warnings, and the
     * fifth reaches the lockout branch.
     */
    private int gestureErrorCount = 1;
    /**
     * Counts wrong login passwords in memory; AccountApi keeps a separate stored count that takes
     * over once it reaches 5.
     */
    private int loginErrorCount = 0;
    /**
     * Set from the "is_from_launcher" extra; it decides whether back works and how changeAccount
     * leaves.
     */
    boolean fromLauncher = false;
    private VerifyPasswordDialogFragment verifyDialog;
    /**
     * True until the first lockout dialog has been shown; afterwards every drawing goes straight
     * to the lockout path.
     */
    private boolean firstLockout = true;

    @Override
    public void initNoticeHelper() {
        setContentView(R.layout.activity_lock_pattern);
        setTranslucentStatus(false);
        // Swipe-back is turned off so the lock screen cannot be dismissed by gesture.
        getSwipeBackLayout().setEnableGesture(false);

        Bundle params = getIntent().getExtras();
        if (params != null) {
            fromLauncher = params.getBoolean("is_from_launcher", false);
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        patternView = (LockPatternView) findViewById(R.id.view_lock_pattern);
        tipsText = (TextView) findViewById(R.id.text_password_tips);
        nicknameText = (TextView) findViewById(R.id.txt_nickname);
        accountText = (TextView) findViewById(R.id.txt_account_num);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
        patternView.setOnPatternListener(this);

        showAccountInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance picks up the new launcher flag here; other state, such as error
        // counts, is kept.
        if (intent != null) {
            Bundle params = intent.getExtras();
            if (params != null) {
                fromLauncher = params.getBoolean("is_from_launcher", false);
            }
        }
    }

    private void showAccountInfo() {
        // With no account in the session, both text views keep their layout defaults.
        Account account = SessionManager.getInstance().getAccount();
        if (account != null) {
            nicknameText.setText(account.getNickname());
            accountText.setText(account.getSeller_account());
        }
    }

    /**
     * Intermediate drawing events are not needed; only onPatternComplete acts.
     */
    @Override
    public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {

    }

    @Override
    public void onPatternProgress(int inputSize) {

    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternComplete(List<LockPatternView.PatternCell> pattern) {
        // The server check is asynchronous, so the pattern is cleared right away, before any
        // result is known.
        verifyPattern(pattern);
        patternView.clearPattern();
    }

    private void verifyPattern(List<LockPatternView.PatternCell> pattern) {
        String gesturePassword = LockPatternView.patternToPassword(pattern);
        // After the lockout a drawing is no longer checked; it takes the lockout branch again.
        if (!firstLockout) {
            handleGestureError();
            return;
        }
        checkGesturePassword(gesturePassword);
    }

    private void checkGesturePassword(String gesturePassword) {
        // The outcome arrives later through LockPatternVerifyCallback, which receives this
        // activity.
        AccountApi.getInstance().checkGesturePassword(gesturePassword, new LockPatternVerifyCallback(this));
    }

    final void showVerifyDialog() {
        // Each call builds a new dialog and replaces the field, so handleLoginResponse only
        // dismisses the most recent one.
        verifyDialog = VerifyPasswordDialogFragment.newInstance();
        verifyDialog.show(getSupportFragmentManager(), "");
    }

    final void openMainActivity() {
        Intent intent = new Intent(LockPatternActivity.this, DWFrameworkActivity.class);
        // The lock screen is not finished here; onActivityResult calls finish right after.
        startActivity(intent);
    }

    final void handleGestureError() {
        //手势密码连续错误5次后,需验证登录密码
        if (gestureErrorCount < 5) {
            // Example: with gestureErrorCount at 3, the tip reads 2 tries left and the count
            // becomes 4.
            showTipMessage("手势密码错误,可以再试" + (5 - gestureErrorCount) + "次");
            gestureErrorCount++;
        } else {
            showTipMessage("连续错误超过5次");
            // The first lockout shows a notice whose dismiss listener gets this activity; later
            // lockouts open the password dialog directly.
            if (firstLockout) {
                showUnlockFailDialog();
                firstLockout = false;
            } else {
                showVerifyDialog();
            }
        }
    }

    private void showUnlockFailDialog() {
        new ConfirmDialog().show(this, "", null, null, "连续5次解锁失败，请验证登录密码",
                null, new LockPatternDismissListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed unless the screen came from the launcher, so it cannot be skipped.
        if (fromLauncher) {
            super.onBackPressed();
        }
    }

    private void showTipMessage(String message) {
        tipsText.setText(message);
        tipsText.setTextColor(Color.RED);
        tipsText.startAnimation(shakeAnimation);
        // Vibrates for 300 ms on every error; this needs the VIBRATE permission.
        vibrator.vibrate(300);
    }

    public void changeAccount(View view) {
        // From the launcher, the session is cleared and login is opened explicitly; otherwise
        // LoginManager does the logout. The screen finishes in both cases.
        if (fromLauncher) {
            SessionManager.getInstance().logout();
            Intent intent = new Intent(this, DWLoginActivity.class);
            startActivity(intent);
        } else {
            LoginManager.getInstance().logout();
        }
        finish();
    }

    public void forgetPassword(View view) {
        // Opens the password dialog at once, without waiting for five wrong gestures.
        showVerifyDialog();
    }

    @Override
    public void onDialogResult(ResultDialogFragment fragment, int action, Object result) {
        switch (action) {
            case VerifyPasswordDialogFragment.ACTION_VERIFY:
                if (result != null) {
                    // ACTION_VERIFY must carry the entered login password as a String, or the cast
                    // throws.
                    verifyLoginPwd((String) result);
                }
                break;
            default:
                break;
        }
    }

    private void verifyLoginPwd(String password) {
        AccountApi.getInstance().verifyLoginPwd(password, new LockPatternLoginPwdCallback(this));
    }

    void handleLoginResponse(JSONObject result) {
        //对验证登录密码的返回结果进行处理
        String code = result.getString("code");
        String msg = result.getString("msg");
        String err = result.getString("err");
        // Code "0" means the password was right: the dialog is closed and a new gesture must be
        // set.
        if ("0".equals(code)) {
            if (null != verifyDialog) {
                verifyDialog.dismiss();
            }
            openModifyGesture();
            return;
        }
        // Only err "200015" counts as a wrong password; any other failure just shows the server
        // message.
        if ("200015".equals(err)) {
            handleLoginFailure();
        } else {
            ToastUtil.showToast(LockPatternActivity.this, msg);
        }
    }

    private void handleLoginFailure() {
        // Once the stored count reaches 5, every further wrong password goes straight to the
        // password change screen.
        if (AccountApi.getInstance().getErrorCount() >= 5) {
            openModifyPassword();
        } else {
            loginErrorCount++;
            // Example: loginErrorCount 2 becomes 3 and the toast reports 2 tries left. At 5 the
            // count is stored and the change dialog appears.
            if (loginErrorCount >= 5) {
                AccountApi.getInstance().saveErrorCount(loginErrorCount);
                showChangePasswordDialog();
            } else {
                int remainCount = 5 - loginErrorCount;
                ToastUtil.showToast(this, "登录密码错误，可以再试" + remainCount + "次");
            }
        }
    }

    private void showChangePasswordDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        // The dialog's listener receives this activity and handles what happens after the message.
        confirmDialog.showMessageDialog(this, "登录密码多次错误，请修改登录密码", new LockPatternErrorListener(this));
    }

    final void openModifyPassword() {
        Intent intent = new Intent(this, ModifyPasswordActivity.class);
        startActivityForResult(intent, REQUEST_MODIFY_PASSWORD);
    }

    private void openModifyGesture() {
        Intent intent = new Intent(this, ModifyGestureActivity.class);
        // TYPE_SET makes ModifyGestureActivity start with drawing a new gesture.
        intent.putExtra(ModifyGestureActivity.EXTRA_GESTURE_TYPE, ModifyGestureActivity.TYPE_SET);
        startActivityForResult(intent, REQUEST_MODIFY_GESTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_MODIFY_GESTURE:
                // Only RESULT_OK closes the lock screen; cancelling the gesture setup leaves it
                // showing.
                if (RESULT_OK == resultCode) {
                    if (fromLauncher) {
                        openMainActivity();
                    }
                    finish();
                }
                break;
            case REQUEST_MODIFY_PASSWORD:
                if (RESULT_OK == resultCode) {
                    // The stored count is cleared only after a successful password change, and
                    // then a new gesture is required.
                    AccountApi.getInstance().resetErrorCount();
                    openModifyGesture();
                }
                break;
            default:
                break;
        }
    }
}
