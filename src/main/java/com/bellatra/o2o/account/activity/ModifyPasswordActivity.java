/*
 * Resets or changes the login password using a phone number, an SMS code and a new password. If
 * either the "merchant" or "account" extra is non-empty, it uses getSmsCode and resetPassword with
 * those values; otherwise it uses getVerifyCode and changePassword. One text watcher is shared by
 * all three fields, and package-visible helpers enable each button from simple length rules.
 * Requesting a code does not start the 60-second countdown here; startCountdown is left to be
 * called from outside. The countdown is cancelled in onDestroy.
 */
package com.bellatra.o2o.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtil;
import account.api.AccountApi;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.common.view.ClearEditText;

/**
 * Displays screen to modify password.
 */
public class ModifyPasswordActivity extends DWBaseActivity {

    public static final String EXTRA_MERCHANT = "merchant";
    public static final String EXTRA_ACCOUNT = "account";
    /**
     * The countdown runs 60 seconds and ticks once per second.
     */
    private static final int COUNTDOWN_TOTAL_MS = 60 * 1000;
    private static final int COUNTDOWN_INTERVAL_MS = 1000;
    static final String TAG = ModifyPasswordActivity.class.getSimpleName();

    private ClearEditText phoneEdit;
    private ClearEditText codeEdit;
    private ClearEditText passwordEdit;
    private ImageView lookPasswordImage;
    TextView sendTipsText;
    Button getCodeButton;
    private Button modifyButton;

    /**
     * Created on first use and reused afterwards; cleared in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private String merchantCode;
    /**
     * Both stay null without extras, which selects the non-merchant flow.
     */
    private String accountName;

    private TextWatcher textWatcher = new ModifyPasswordTextWatcher(this);

    @Override
    public void initVariables() {
        // The base setup runs first, then the extras are read.
        super.initVariables();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle params = intent.getExtras();
            if (params != null) {
                merchantCode = params.getString(EXTRA_MERCHANT);
                accountName = params.getString(EXTRA_ACCOUNT);
            }
        }
    }

    @Override
    public void initNoticeHelper() {
        setContentView(R.layout.activity_modify_password);
        setTitleWithBack(getString(R.string.title_modify_password));

        phoneEdit = (ClearEditText) findViewById(R.id.edt_phone);
        codeEdit = (ClearEditText) findViewById(R.id.edt_code);
        passwordEdit = (ClearEditText) findViewById(R.id.edt_new_password);
        lookPasswordImage = (ImageView) findViewById(R.id.img_look_password);
        sendTipsText = (TextView) findViewById(R.id.txt_msg_send_tips);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        modifyButton = (Button) findViewById(R.id.btn_modify_password);

        // All three fields share one watcher, so a change to any of them goes through the same
        // logic.
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                requestCode();
                break;
            case R.id.btn_modify_password:
                submitModify();
                break;
            case R.id.img_look_password:
                togglePasswordVisible();
                break;
        }
    }

    final void updateGetCodeButton() {
        // Example: "13800138000" has 11 characters and enables the button; the same number with
        // spaces does not.
        if (isPhoneValid()) {
            getCodeButton.setEnabled(true);
        } else {
            getCodeButton.setEnabled(false);
        }
    }

    final void updateModifyButton() {
        // All three checks must pass; for example, a 3-character code keeps the button disabled.
        if (isPhoneValid() && isCodeValid() && isPasswordValid()) {
            modifyButton.setEnabled(true);
        } else {
            modifyButton.setEnabled(false);
        }
    }

    private void togglePasswordVisible() {
        // Expects the image to carry the tag "false" or "true" from the layout. Any value other
        // than "false" is taken as visible, and the toggle hides the password.
        if (lookPasswordImage.getTag().equals("false")) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            lookPasswordImage.setImageResource(R.mipmap.list_visible);
            lookPasswordImage.setTag("true");
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            lookPasswordImage.setImageResource(R.mipmap.list_invisible);
            lookPasswordImage.setTag("false");
        }
    }

    private boolean isPhoneValid() {
        String phoneNumber = phoneEdit.getText().toString();
        // Only the length is checked, not the digits.
        return phoneNumber.length() == 11;
    }

    private boolean isCodeValid() {
        String code = codeEdit.getText().toString();
        return code.length() >= 4;
    }

    private boolean isPasswordValid() {
        String password = passwordEdit.getText().toString();
        return password.length() >= 4;
    }

    private void requestCode() {
        String phoneNumber = phoneEdit.getText().toString();
        // One non-empty value is enough to pick the merchant flow.
        if (hasMerchantInfo()) {
            AccountApi.getInstance().getSmsCode(merchantCode, accountName, phoneNumber, new
                    ModifyPasswordSendSmsCallback(
                    ModifyPasswordActivity.this));
        } else {
            AccountApi.getInstance().getVerifyCode("1", phoneNumber, new ModifyPasswordVerifyCallback
                    (ModifyPasswordActivity.this));
        }
    }

    private void submitModify() {
        String phoneNumber = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (hasMerchantInfo()) {
            AccountApi.getInstance().resetPassword(merchantCode, accountName, phoneNumber, code, password, new
                    ModifyPasswordResetCallback(ModifyPasswordActivity.this));
        } else {
            AccountApi.getInstance().changePassword(phoneNumber, code, password, new ModifyPasswordSubmitCallback
                    (ModifyPasswordActivity.this));
        }
    }

    final void startCountdown() {
        // When a countdown is already running, it restarts from the full 60 seconds instead of
        // creating a second timer.
        if (countDownTimer == null) {
            countDownTimer = new ModifyPasswordCountDownTimer(ModifyPasswordActivity.this,
                    COUNTDOWN_TOTAL_MS,
                    COUNTDOWN_INTERVAL_MS);
            countDownTimer.start();
        } else {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from reaching the destroyed activity.
        cancelCountdown();
        countDownTimer = null;
    }

    private boolean hasMerchantInfo() {
        return StringUtil.isNotEmpty(merchantCode) || StringUtil.isNotEmpty(accountName);
    }
}
