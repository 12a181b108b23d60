/*
 * Login screen: it reads the merchant number, account and password fields, checks them locally and
 * passes them to LoginManager with a LoginCallback. The forgotten-password path sends only
 * merchant and account to a user check with a BindPhoneCheckCallback. The callbacks drive the
 * screen through its package-level methods: showLoginProgress and hideLoginProgress swap the
 * button label for an animated indicator, and the goto methods leave the screen. After a
 * successful login, an event carrying true reaches onEvent, which fetches store info.
 * StoreInfoCallback then fills storeList and picks either the framework screen or the store
 * picker.
 */
package com.bellatra.o2o.login.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.event.BooleanValueModel;

import app.util.ConfigPrefs;
import app.util.Logger;
import app.util.StringUtil;
import app.util.ToastUtil;

import app.login.LoginManager;

import api.ApiManager;

import com.alibaba.fastjson.JSONArray;
import com.bellatra.o2o.R;
import com.bellatra.o2o.account.activity.ModifyPasswordActivity;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.base.activity.DWFrameworkActivity;
import com.bellatra.o2o.common.view.ClearEditText;
import com.bellatra.o2o.store.activity.DWSelectStoreActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DWLoginActivity extends DWBaseActivity {

    /**
     * Package-visible so the callbacks in this package log under the same tag.
     */
    static final String TAG = DWLoginActivity.class.getSimpleName();

    private ClearEditText merchantEditText;
    private ClearEditText accountEditText;
    private ClearEditText passwordEditText;

    /**
     * Package-visible because LoginCallback.onRetry enables it directly; its enabled state also
     * gates doLogin.
     */
    Button loginButton;
    private ImageButton showPasswordButton;
    private TextView forgetPasswordTextView;
    private ImageView indicatorImageView;

    /**
     * Whether the password shows as plain text; it starts false, so initData shows the invisible
     * icon on first load.
     */
    private boolean passwordVisible;

    /**
     * Shop list from the last store-info reply, written by StoreInfoCallback; gotoSelectStore
     * serialises it, so it must be set before that call.
     */
    JSONArray storeList;

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the view id picks the action, and unknown
        // ids do nothing.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.show_password_imgbtn:
                togglePasswordVisibility();
                break;

            case R.id.login_btn:
                doLogin();
                break;

            case R.id.forget_password_textview:
                doForgetPassword();
                break;

            default:
                break;
        }
    }

    /**
     * Runs on the main thread. LoginCallback posts a BooleanValueModel(true) after saving the
     * session; a null event or one with enabled false is ignored, and any other event loads store
     * info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BooleanValueModel event) {
        Logger.d(TAG, "onEvent start ...");

        if (event == null || !event.getEnabled()) {
            return;
        }

        loadStoreInfo();
    }

    @Override
    public void initNoticeHelper() {
        // The layout must be set before the findViewById calls below; the swipe-back gesture is
        // turned off for this screen.
        setContentView(R.layout.activity_login);
        getSwipeBackLayout().setEnableGesture(false);

        merchantEditText = (ClearEditText) findViewById(R.id.merchant_editext);
        accountEditText = (ClearEditText) findViewById(R.id.account_editext);
        passwordEditText = (ClearEditText) findViewById(R.id.password_editext);
        // Pressing the keyboard's done action in the password field runs doLogin, the same as the
        // button.
        passwordEditText.setOnEditorActionListener(new PasswordEditorActionListener(this));

        loginButton = (Button) findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);

        forgetPasswordTextView = (TextView) findViewById(R.id.forget_password_textview);
        forgetPasswordTextView.setOnClickListener(this);

        showPasswordButton = (ImageButton) findViewById(R.id.show_password_imgbtn);
        showPasswordButton.setOnClickListener(this);

        indicatorImageView = (ImageView) findViewById(R.id.indicatorImgView);
    }


    /**
     * Sets the eye icon and refills merchant and account from prefs when both saved values exist.
     */
    @Override
    public void initData() {
        if (passwordVisible) {
            showPasswordButton.setImageDrawable(this.getResources().getDrawable(R.mipmap.list_visible));
        }
        else {
            showPasswordButton.setImageDrawable(this.getResources().getDrawable(R.mipmap.list_invisible));
        }

        // LoginCallback writes these keys after a successful login; the empty default leaves the
        // fields blank on a first launch.
        String lastMerchant = ConfigPrefs.getString("lastMerchant", "");
        String lastAccount = ConfigPrefs.getString("lastAccount", "");
        Logger.d(TAG, "lastMerchant : " + lastMerchant + " lastAccount : " + lastAccount);

        if (StringUtil.isNotEmpty(lastMerchant) && StringUtil.isNotEmpty(lastAccount)) {
            merchantEditText.setText(lastMerchant);
            accountEditText.setText(lastAccount);
        }
    }
    
    /**
     * 登录点击事件
     */
    final void doLogin() {
        // The button is disabled while a login runs (below and in showLoginProgress), so presses
        // of the keyboard's done action are dropped during that time as well.
        if (!loginButton.isEnabled()) {
            return;
        }

        // Checks run in field order and stop at the first failure, which gets a toast and the
        // field's error state.
        String customerId = merchantEditText.getText().toString();
        if (StringUtil.isEmpty(customerId)) {
            ToastUtil.showToast(this, "商户号不能为空.");
            merchantEditText.showError();
            return;
        }

        String userName = accountEditText.getText().toString();
        if (StringUtil.isEmpty(userName)) {
            ToastUtil.showToast(this, "帐号不能为空.");
            accountEditText.showError();
            return;
        }

        String password = passwordEditText.getText().toString();
        if (StringUtil.isEmpty(password)) {
            ToastUtil.showToast(this, "密码不能为空.");
            passwordEditText.showError();
            return;
        }

        // Only the lower bound of 6 is checked here: "abc12" (5 characters) is rejected, "abc123"
        // passes.
        if (password.length() < 6) {
            ToastUtil.showToast(this, "密码位数6~20位.");
            passwordEditText.showError();
            return;
        }

        // Disabled before the request so a second tap cannot start a second login. hideLoginProgress
        // and LoginCallback.onRetry enable it again.
        loginButton.setEnabled(false);
        // The callback keeps the entered merchant and account so they can be saved as the last
        // login on success.
        LoginManager.getInstance().login(customerId, userName, password, new LoginCallback(this, customerId, userName));
    }

    /**
     * Needs merchant and account but no password, and asks the server to check the user before the
     * modify-password screen opens.
     */
    private void doForgetPassword() {
        String customerId = merchantEditText.getText().toString();
        if (StringUtil.isEmpty(customerId)) {
            ToastUtil.showToast(this, "商户号不能为空.");
            merchantEditText.showError();
            return;
        }

        String userName = accountEditText.getText().toString();
        if (StringUtil.isEmpty(userName)) {
            ToastUtil.showToast(this, "帐号不能为空.");
            accountEditText.showError();
            return;
        }

        LoginManager.getInstance().checkUser(customerId, userName, new BindPhoneCheckCallback(this, customerId, userName));
    }

    private void togglePasswordVisibility() {

        // HideReturnsTransformationMethod shows plain text and PasswordTransformationMethod masks
        // it; the flag flips only afterwards, so this branch reads the old state.
        if (!passwordVisible) {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        passwordVisible = !passwordVisible;
        passwordEditText.postInvalidate();
        // The icon follows the new state, with the same mapping as initData.
        showPasswordButton.setImageDrawable(getResources().getDrawable(passwordVisible ? R.mipmap.list_visible : R.mipmap.list_invisible));
    }

    private void loadStoreInfo() {
        Logger.d(TAG, "getStoreInfo start ...");
        ApiManager.getInstance().fetchStoreInfo(new StoreInfoCallback(this));
    }

    final void gotoFramework() {
        // Finishing the login screen keeps back navigation from returning to it.
        Intent intent = new Intent(this, DWFrameworkActivity.class);
        startActivity(intent);
        finish();
    }

    final void gotoSelectStore() {
        Intent selectStoreIntent = new Intent(this, DWSelectStoreActivity.class);

        Bundle selectStoreBundle = new Bundle();
        // The list goes as a JSON string under "store_list"; storeList must be non-null here.
        selectStoreBundle.putString("store_list", storeList.toJSONString());
        selectStoreIntent.putExtras(selectStoreBundle);

        startActivity(selectStoreIntent);
        finish();
    }

    /**
     * Unlike the other goto methods it does not finish, so back returns to the login screen.
     */
    final void gotoModifyPassword(String customerId, String userName) {
        Intent intent = new Intent(this, ModifyPasswordActivity.class);
        intent.putExtra("merchant", customerId);
        intent.putExtra("account", userName);
        startActivity(intent);
    }

    /**
     * The label is cleared so the indicator shows in its place; the cast requires the indicator's
     * background to be an AnimationDrawable.
     */
    final void showLoginProgress() {
        loginButton.setEnabled(false);
        loginButton.setText("");
        indicatorImageView.setVisibility(View.VISIBLE);
        AnimationDrawable drawable = (AnimationDrawable) indicatorImageView.getBackground();
        drawable.start();
    }

    final void hideLoginProgress() {
        loginButton.setEnabled(true);
        // Restores the label and stops the animation, undoing showLoginProgress.
        loginButton.setText("登录");
        indicatorImageView.setVisibility(View.INVISIBLE);
        AnimationDrawable drawable = (AnimationDrawable) indicatorImageView.getBackground();
        drawable.stop();
    }
}
