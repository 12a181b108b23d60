/*
 * Asks for the current login password before the bound phone number can be changed. The typed text
 * goes to the account API with a callback. On success the callback calls goToBindPhoneNum, which
 * opens the phone-binding screen and closes this one.
 */
package com.bellatra.o2o.account.activity;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import account.api.AccountApi;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.common.view.ClearEditText;

public class VerifyLoginPwdActivity extends DWBaseActivity {
    Button verifyButton;
    private ClearEditText passwordInput;
    /**
     * Created during field initialisation, before any view exists. It is attached to the input
     * only once the layout is set.
     */
    private TextWatcher textWatcher = new PasswordTextWatcher(this);

    /**
     * 需要进行内容区的初始化
     */
    @Override
    public void initNoticeHelper() {
        setContentView(R.layout.activity_verify_login_pwd);
        setTitleWithBack(getString(R.string.title_verify_login_pwd));

        // Views can only be found after setContentView has inflated the layout.
        passwordInput = (ClearEditText) this.findViewById(R.id.edt_password);
        verifyButton = (Button) this.findViewById(R.id.btn_verify_password);
        passwordInput.addTextChangedListener(textWatcher);
    }

    /**
     * Has the public, View-taking signature of a click handler declared in layout XML. It reads
     * the current input text and delegates.
     */
    public void verifyLoginPwd(View view) {
        verifyLoginPwd(passwordInput.getText().toString());
    }

    private void verifyLoginPwd(String loginPwd) {
        // Each call starts a new request with a fresh callback bound to this screen.
        AccountApi.getInstance().verifyLoginPwd(loginPwd, new VerifyLoginPwdCallback(this));
    }

    final void goToBindPhoneNum() {
        Intent it = new Intent(VerifyLoginPwdActivity.this, BindPhoneNumActivity.class);
        // The extra is set before startActivity so the binding screen receives it with the intent.
        it.putExtra("modify_phone_type", 1);
        startActivity(it);
        // Finishing here removes the password step from the back stack, so going back from the
        // binding screen does not return to it.
        finish();
    }
}
