/*
 * initData picks exactly one next screen from the login state, the gesture-lock setting and the
 * saved store, tested in that order. It then finishes the splash so that Back does not return to
 * it.
 */
package com.bellatra.o2o;

import android.content.Intent;

import app.login.LoginManager;
import app.session.SessionManager;

import com.bellatra.o2o.account.activity.LockPatternActivity;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.base.activity.DWFrameworkActivity;
import com.bellatra.o2o.common.model.Account;
import com.bellatra.o2o.login.activity.DWLoginActivity;
import com.bellatra.o2o.store.activity.DWSelectStoreActivity;
import com.bellatra.o2o.update.service.CheckUpdateService;

/**
 * Launcher, also opened by push notifications: checks for an update, then opens the login screen,
 * the gesture lock, the store choice (over the main screen) or the main screen, and closes.
 */
public class DWSplashActivity extends DWBaseActivity {

    @Override
    public void initData() {
        // The update check starts on every launch, before routing and whatever screen comes next.
        Intent service = new Intent(this, CheckUpdateService.class);
        service.setAction(CheckUpdateService.ACTION_CHECK_UPDATE);
        startService(service);

        SessionManager session = SessionManager.getInstance();
        Account account = session.getAccount();
        Intent intent;
        // Login is tested first and the lock second, so an account with the lock on goes to the
        // lock even when it has no store yet.
        if (!LoginManager.getInstance().isLogin()) {
            intent = new Intent(this, DWLoginActivity.class);
        } else if (account != null && "1".equals(account.getGesture_password_status())) {
            intent = new Intent(this, LockPatternActivity.class);
            intent.putExtra("is_from_launcher", true);
        } else if (session.getSelectedStore() == null) {
            // The choice saves the store and closes, uncovering the main screen that then starts.
            startActivities(new Intent[] {new Intent(this, DWFrameworkActivity.class),
                    new Intent(this, DWSelectStoreActivity.class)});
            finish();
            return;
        } else {
            intent = new Intent(this, DWFrameworkActivity.class);
        }
        startActivity(intent);
        // Finishing right after starting keeps the splash off the back stack.
        finish();
    }

    @Override
    protected boolean isLockPatternRequired() {
        // The splash routes to the lock itself in initData, so it reports false here.
        return false;
    }
}
