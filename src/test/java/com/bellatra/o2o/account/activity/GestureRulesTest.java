/*
 * Checks the rules under the gesture lock: a new pattern needs four cells drawn the same twice,
 * five wrong patterns force a login-password check, five wrong passwords end that check, and the
 * wrong-password count is kept per account. The private helpers chain together: wrongPatterns
 * yields the password dialog, lockedOut shows that the right pattern is then ignored and returns
 * the new dialog, and wrongPassword sends one bad password at a time. Each test starts its own
 * server before signing in.
 */
package com.bellatra.o2o.account.activity;

import static com.bellatra.o2o.AppDriver.ACCOUNT;
import static com.bellatra.o2o.AppDriver.MERCHANT;
import static com.bellatra.o2o.AppDriver.PASSWORD;
import static com.bellatra.o2o.account.activity.GestureJobsTest.NEW;
import static com.bellatra.o2o.account.activity.GestureJobsTest.OLD;
import static com.bellatra.o2o.account.activity.GestureJobsTest.draw;
import static com.bellatra.o2o.account.activity.GestureJobsTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import account.api.AccountApi;
import app.session.SessionManager;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.AppDriver;
import com.bellatra.o2o.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import shopserver.ShopServer;

/** The rules under the gesture lock: pattern checks, the failure counts, the local wrong-password counter. */
@RunWith(RobolectricTestRunner.class)
public class GestureRulesTest {
    private ShopServer server;

    @Before
    public void startServer() {
        server = AppDriver.startServer(0);
    }

    @After
    public void stopServer() {
        AppDriver.stopServer(server);
    }

    @Test
    public void newPatternNeedsFourCellsDrawnTheSameTwice() {
        Activity main = AppDriver.signIn(MERCHANT, ACCOUNT, PASSWORD);
        // The switch opens the intro screen, and its button opens the set screen.
        GestureJobsTest.switchGesture(main).findViewById(R.id.btn_set_gesture).performClick();
        Activity set = AppDriver.next();
        // Three cells are rejected with a tip and a vibration.
        drawRejected(set, "至少连接4个点，请重新绘制", 0, 1, 2);
        draw(set, OLD);
        assertEquals("请再次绘制手势密码", tip(set));
        // After a good first drawing, both a shorter second drawing and a different one are
        // rejected, and the screen stays open.
        drawRejected(set, "与上次绘制不一致，请重新绘制", 0, 1);
        drawRejected(set, "与上次绘制不一致，请重新绘制", NEW);
        AppDriver.idle();
        assertFalse(set.isFinishing());
        draw(set, OLD);
        assertTrue(AppDriver.await(set::isFinishing));
    }

    @Test
    public void wrongPatternsThenWrongPasswordsCloseTheCheckAndAreRemembered() {
        Activity main = AppDriver.signIn(MERCHANT, ACCOUNT, PASSWORD);
        GestureJobsTest.lockOn(main, OLD);
        Activity off = GestureJobsTest.switchGesture(main);
        Dialog passwordDialog = lockedOut(off, wrongPatterns(off, "手势密码连续输错5次"));
        passwordDialog.findViewById(R.id.btn_confirm).performClick();
        // An empty password is caught locally with a toast before any request.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Each wrong password counts down from 4 tries left; the fifth gets the too-many message
        // and closes the off screen.
        for (int left = 4; left > 0; left--) {
            wrongPassword(passwordDialog, "登录密码错误，可以再试" + left + "次");
        }
        wrongPassword(passwordDialog, "登录密码错误次数过多，请稍后再试");
        assertTrue(off.isFinishing());

        // The count outlives the closed screen: verifying again is refused at once with the same
        // message.
        Activity again = GestureJobsTest.switchGesture(main);
        again.findViewById(R.id.txt_verify_login_pwd).performClick();
        AppDriver.idle();
        wrongPassword(ShadowDialog.getLatestDialog(), "登录密码错误次数过多，请稍后再试");
        assertTrue(again.isFinishing());
    }

    @Test
    public void lockScreenCountsItsOwnFailuresThenAsksForANewPassword() {
        Activity main = AppDriver.signIn(MERCHANT, ACCOUNT, PASSWORD);
        GestureJobsTest.lockOn(main, OLD);
        GestureJobsTest.leaveAndReturn(main);
        Activity lock = AppDriver.next();
        // The lock screen shows its own lockout tip, different from the one on the off screen.
        Dialog passwordDialog = lockedOut(lock, wrongPatterns(lock, "连续错误超过5次"));
        for (int left = 4; left > 0; left--) {
            wrongPassword(passwordDialog, "登录密码错误，可以再试" + left + "次");
        }
        // Here the fifth wrong password gives no toast but a dialog asking for a new login
        // password, whose confirm opens ModifyPasswordActivity; any later attempt goes straight
        // there.
        wrongPassword(passwordDialog, null);
        assertTrue(AppDriver.await(() -> AppDriver.visibleTexts(latestDialog()).contains("登录密码多次错误，请修改登录密码")));
        assertTrue(AppDriver.tapText(latestDialog(), "确定"));
        Intent modifyPassword = AppDriver.nextIntent();
        assertEquals(ModifyPasswordActivity.class.getName(), modifyPassword.getComponent().getClassName());
        wrongPassword(passwordDialog, null);
        assertEquals(ModifyPasswordActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());

        // A successful password change handed back resets the count to 0 and opens the set screen
        // with TYPE_SET, and cancelling the password dialog still leads to ModifyPasswordActivity.
        shadowOf(lock).receiveResult(modifyPassword, Activity.RESULT_OK, null);
        assertEquals(0, AccountApi.getInstance().getErrorCount());
        assertEquals(ModifyGestureActivity.TYPE_SET, AppDriver.nextIntent().getIntExtra("gesture_type", -1));
        passwordDialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(ModifyPasswordActivity.class.getName(), AppDriver.nextIntent().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordCountBelongsToTheAccount() {
        // The count is keyed by seller_account: with 5 saved for admin, manager reads 0, admin
        // reads 5 again, and resetErrorCount clears admin's count.
        SessionManager session = SessionManager.getInstance();
        session.saveAccount(JSONObject.parseObject("{\"seller_account\":\"admin\"}"));
        AccountApi.getInstance().saveErrorCount(5);
        assertEquals(5, AccountApi.getInstance().getErrorCount());
        session.saveAccount(JSONObject.parseObject("{\"seller_account\":\"manager\"}"));
        assertEquals(0, AccountApi.getInstance().getErrorCount());
        session.saveAccount(JSONObject.parseObject("{\"seller_account\":\"admin\"}"));
        assertEquals(5, AccountApi.getInstance().getErrorCount());
        AccountApi.getInstance().resetErrorCount();
        assertEquals(0, AccountApi.getInstance().getErrorCount());
    }

    private static void drawRejected(Activity screen, String tip, int... cells) {
        // Reset so the 300 ms check reads this rejection's vibration, not an earlier one.
        ShadowVibrator.reset();
        draw(screen, cells);
        assertEquals(tip, tip(screen));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    /**
     * Four wrong patterns count down the tries left; the fifth shows the lockout tip and a dialog whose
     * "确定" opens the login-password dialog, returned.
     */
    private static Dialog wrongPatterns(Activity screen, String lockedTip) {
        // left runs from 4 down to 0, giving four countdown tips and then the given lockout tip on
        // the fifth wrong pattern.
        for (int left = 4; left >= 0; left--) {
            String expected = left > 0 ? "手势密码错误,可以再试" + left + "次" : lockedTip;
            draw(screen, NEW);
            // expected is declared inside the loop so it is effectively final for the lambda.
            assertTrue(AppDriver.await(() -> tip(screen).equals(expected)));
        }
        assertTrue(AppDriver.visibleTexts(latestDialog()).contains("连续5次解锁失败，请验证登录密码"));
        assertTrue(AppDriver.tapText(latestDialog(), "确定"));
        AppDriver.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** After the lockout even the right pattern is not checked: it brings up the password dialog again, returned. */
    private static Dialog lockedOut(Activity screen, Dialog passwordDialog) {
        draw(screen, OLD);
        AppDriver.idle();
        // A new dialog shows that the right pattern was not accepted; the old one is dismissed so
        // that the latest dialog is the new one.
        assertNotSame(passwordDialog, ShadowDialog.getLatestDialog());
        passwordDialog.dismiss();
        return ShadowDialog.getLatestDialog();
    }

    private static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Sends a wrong login password from the dialog; waits for the toast when one is given. */
    private static void wrongPassword(Dialog passwordDialog, String toast) {
        // Cleared first, because consecutive attempts can show the same text and the await must
        // only match this attempt's toast.
        ShadowToast.reset();
        ((TextView) passwordDialog.findViewById(R.id.edt_password)).setText("000000");
        passwordDialog.findViewById(R.id.btn_confirm).performClick();
        if (toast != null) {
            assertTrue(AppDriver.await(() -> toast.equals(ShadowToast.getTextOfLatestToast())));
        }
    }
}
