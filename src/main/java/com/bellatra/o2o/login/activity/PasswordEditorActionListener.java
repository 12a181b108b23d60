/*
 * Lets the keyboard's done action on the password field submit the form through
 * DWLoginActivity.doLogin.
 */
package com.bellatra.o2o.login.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {

    final DWLoginActivity activity;
    PasswordEditorActionListener(DWLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // 判断actionId是否是输入法的完成按钮
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.doLogin();
            handled = true;
        }
        // True consumes the done action; for any other action false lets the default handling run.
        return handled;
    }
}
