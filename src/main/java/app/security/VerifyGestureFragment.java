/*
 * Checks a drawn unlock gesture with the server and falls back to login-password checks after
 * repeated failures. The password form of each draw goes to AccountApi.checkGesturePassword, and
 * VerifyGestureCallback answers through notifyVerified or onPatternFailed. On the fifth failure a
 * lockout dialog appears once; after that, draws are no longer sent, and each one opens the
 * password dialog. Typed passwords come back through onDialogResult and LoginPwdCallback into
 * handleVerifyResult, which counts wrong passwords against a local counter and the count kept by
 * AccountApi. Success on either path reaches the host only if it implements GestureVerifyListener.
 */
package app.security;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import account.api.AccountApi;
import account.ui.BaseFragment;
import account.ui.ResultDialogFragment;
import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import com.bellatra.o2o.common.view.ConfirmDialog;
import com.bellatra.o2o.common.view.LockPatternView;

import java.util.List;

public class VerifyGestureFragment extends BaseFragment implements
        View.OnClickListener,
        ResultDialogFragment.OnDialogResultListener,
        LockPatternView.PatternListener {

    private LockPatternView patternView;
    private TextView tipsText;

    private Animation shakeAnimation;
    private Vibrator vibrator;

    /**
     * Starts at 1 so it matches the failure being handled: failures one to four report 4, 3, 2 and
     * 1 tries left, and the fifth reaches the lockout branch. It stops growing at MAX_ATTEMPTS.
     */
    private int errorCount = 1;
    private static final int MAX_ATTEMPTS = 5;
    //锁定后是否第一次出现手势解锁失败弹框
    private boolean firstLockout = true;

    private GestureVerifyListener callback;

    /**
     * Kept so a successful password check can dismiss the dialog; it is replaced each time
     * showPasswordDialog runs.
     */
    private VerifyPasswordDialogFragment passwordDialog;
    //编辑登录密码的错误次数
    private int loginErrorCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_gesture, container, false);
        initTitleBar(view);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        patternView = (LockPatternView) view.findViewById(R.id.view_lock_pattern);
        tipsText = (TextView) view.findViewById(R.id.text_password_tips);
        view.findViewById(R.id.txt_verify_login_pwd).setOnClickListener(this);

        patternView.setOnPatternListener(this);

        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim);
        vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
    }

    private void initTitleBar(View view) {

        TextView titleText = (TextView) view.findViewById(R.id.title_textview);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.title_verify_gesture));

        ImageView backImgView = (ImageView) view.findViewById(R.id.left_imgview);
        backImgView.setOnClickListener(new VerifyBackClickListener(this));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.txt_verify_login_pwd:
                showPasswordDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GestureVerifyListener) {
            callback = (GestureVerifyListener) context;
        }
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {

    }

    @Override
    public void onPatternProgress(int progress) {

    }

    @Override
    public void onPatternComplete(List<LockPatternView.PatternCell> pattern) {
        handlePattern(pattern);
        // The grid is cleared right after handling, so it is already empty when the server's
        // answer comes back through VerifyGestureCallback.
        patternView.clearPattern();
    }

    private void handlePattern(List<LockPatternView.PatternCell> pattern) {
        String gesturePassword = LockPatternView.patternToPassword(pattern);
        // After the lockout a drawing is no longer checked; it takes the lockout branch again.
        if (!firstLockout) {
            onPatternFailed();
            return;
        }
        verifyPattern(gesturePassword);
    }

    private void verifyPattern(String pattern) {
        AccountApi.getInstance().checkGesturePassword(pattern, new VerifyGestureCallback(this));
    }

    final void notifyVerified() {
        if (callback != null) {
            callback.onVerifyResult(true);
        }
    }

    final void onPatternFailed() {
        // Example: with errorCount 3 the tip reports 5 - 3 = 2 tries left, and the counter becomes
        // 4.
        if (errorCount < MAX_ATTEMPTS) {
            showTip("手势密码错误,可以再试" + (MAX_ATTEMPTS - errorCount) + "次");
            errorCount++;
        } else {
            showTip("手势密码连续输错" + MAX_ATTEMPTS + "次");
            // The first time the limit is reached, the lockout dialog is shown. From then on
            // handlePattern skips the server check, each draw lands in the else branch, and the
            // password dialog opens directly.
            if (firstLockout) {
                showLockoutDialog();
                firstLockout = false;
            } else {
                showPasswordDialog();
            }
        }
    }

    //连续5次手势错误，锁定时的提示框
    private void showLockoutDialog() {

        ConfirmDialog dialog = new ConfirmDialog();

        // Its confirm handler, ConfirmDialogListener, dismisses it and calls showPasswordDialog,
        // so the lockout leads to the same login-password path.
        dialog.show(
                getActivity(),
                "",
                null,
                null,
                "连续" + MAX_ATTEMPTS + "次解锁失败，请验证登录密码",
                null,
                new ConfirmDialogListener(this)
        );
    }
    //弹出登录密码验证框
    final void showPasswordDialog() {
        // Each call builds a new dialog and points its listener at this fragment, so the typed
        // password comes back through onDialogResult.
        passwordDialog = VerifyPasswordDialogFragment.newInstance();
        passwordDialog.show(getActivity().getSupportFragmentManager(), "");
        passwordDialog.setListener(this);
    }

    @Override
    public void onDialogResult(ResultDialogFragment dialog, int actionId, @Nullable Object result) {
        switch (actionId) {

            // Only the verify action carries a password. ACTION_FORGOT, sent by the cancel button,
            // falls to the default branch and is ignored here.
            case VerifyPasswordDialogFragment.ACTION_VERIFY:
                if (result != null) {
                    // The password dialog passes the typed text to setResult before notifying, so
                    // the cast holds for results from VerifyPasswordDialogFragment.
                    verifyLoginPwd((String) result);
                }
                break;

            default:
                break;
        }
    }

    private void verifyLoginPwd(String pwd) {
        AccountApi.getInstance().verifyLoginPwd(pwd, new LoginPwdCallback(this));
    }

    final void handleVerifyResult(JSONObject response) {

        // Success is decided by code, a wrong password by err, and msg is shown only for other
        // failures.
        String code = response.getString("code");
        String msg = response.getString("msg");
        String err = response.getString("err");

        if ("0".equals(code)) {

            //验证成功
            if (passwordDialog != null) {
                passwordDialog.dismiss();
            }
            notifyVerified();
        } else if ("200015".equals(err)) {//密码错误
            handleLoginFailure();
        } else {//其他原因验证失败
            ToastUtil.showToast(getActivity(), msg);
        }
    }

    private void handleLoginFailure() {
        //优先判断App缓存的错误次数是否到了上线5次
        if (AccountApi.getInstance().getErrorCount() >= MAX_ATTEMPTS){
            // When the stored count is already at the limit, the screen closes without touching
            // the local counter.
            ToastUtil.showToast(getActivity(), "登录密码错误次数过多，请稍后再试");
            getActivity().finish();
            return;
        }
        // Example: the third wrong password in this fragment makes the count 3, and the toast
        // reports 5 - 3 = 2 tries left. The fifth saves 5 to AccountApi and closes the activity.
        loginErrorCount++;
        if (loginErrorCount >= MAX_ATTEMPTS) {
            // Only a count that has reached the limit is saved; lower counts stay local to this
            // fragment.
            AccountApi.getInstance().saveErrorCount(loginErrorCount);

            ToastUtil.showToast(getActivity(), "登录密码错误次数过多，请稍后再试");
            getActivity().finish();
        } else {
            ToastUtil.showToast(getActivity(), "登录密码错误，可以再试" + (MAX_ATTEMPTS - loginErrorCount) + "次");
        }
    }

    private void showTip(String text) {
        tipsText.setText(text);
        tipsText.setTextColor(Color.RED);
        tipsText.startAnimation(shakeAnimation);
        vibrator.vibrate(300);
    }

    public interface GestureVerifyListener {

        void onVerifyResult(boolean success);
    }
}
