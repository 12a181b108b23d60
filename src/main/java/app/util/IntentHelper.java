/*
 * A lazily created singleton that decides on each resume whether to show the gesture lock.
 * starting is static and shared by every caller, while userLeft belongs to the instance.
 * markIntent must run before the leave hint of the screen it starts, and checkLockPattern must run
 * on every resume, for the flags to pair up correctly.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

import app.session.SessionManager;

import com.bellatra.o2o.account.activity.LockPatternActivity;
import com.bellatra.o2o.common.model.Account;
import com.bellatra.o2o.login.activity.DWLoginActivity;

/**
 * Marks intents started inside the app. After the user leaves the app, the next screen resumed
 * without a mark opens the gesture lock when the account has it on.
 */
public class IntentHelper {
    private static final String EXTRA_MARK = "intent_helper_mark";

    private static IntentHelper instance;
    /**
     * Set by markIntent; the leave hint that follows an in-app start is not a real leave.
     */
    private static boolean starting;
    /**
     * Set by a leave that no markIntent preceded. It is cleared when the lock or login screen
     * resumes, or when the lock is opened.
     */
    private boolean userLeft;

    public static IntentHelper getInstance() {
        if (instance == null) {
            instance = new IntentHelper();
        }
        return instance;
    }

    public static void markIntent(Intent intent) {
        intent.putExtra(EXTRA_MARK, true);
        starting = true;
    }

    public static void prepareIntent(Intent intent) {
        markIntent(intent);
    }

    public void onUserLeave(Activity activity) {
        // Consumes the in-app start flag, so only the first leave after markIntent is excused.
        if (starting) {
            starting = false;
        } else {
            userLeft = true;
        }
    }

    public void checkLockPattern(Activity activity) {
        // A resume ends any pending in-app start, so a leftover flag cannot excuse a later real
        // leave.
        starting = false;
        Intent intent = activity.getIntent();
        // A mark counts once, so the same screen resumed after a later leave is checked.
        if (intent.getBooleanExtra(EXTRA_MARK, false)) {
            intent.removeExtra(EXTRA_MARK);
            return;
        }
        // These screens are the lock and the login itself, so reaching either settles the pending
        // leave.
        if (activity instanceof LockPatternActivity || activity instanceof DWLoginActivity) {
            userLeft = false;
            return;
        }
        // With isIgnoreLock, userLeft stays set, so the next unmarked screen that resumes still
        // checks.
        if (!userLeft || intent.getBooleanExtra("isIgnoreLock", false)) {
            return;
        }
        userLeft = false;
        Account account = SessionManager.getInstance().getAccount();
        // "1" means the gesture lock is on, the same test DWSplashActivity uses.
        if (account != null && "1".equals(account.getGesture_password_status())) {
            activity.startActivity(new Intent(activity, LockPatternActivity.class));
        }
    }
}
