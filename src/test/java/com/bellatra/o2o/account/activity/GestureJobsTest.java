/*
 * Exercises the gesture lock end to end on a signed-in session: turning it on from the me tab,
 * changing the pattern, turning it off, and unlocking after the app is left or launched again.
 * Patterns are drawn as synthetic touch sequences over the pad view, cells 0 to 8 row by row, and
 * the static helpers here are shared with GestureRulesTest. Each test starts its own server before
 * signing in, so session and gesture state are fresh per test.
 */
package com.bellatra.o2o.account.activity;

import static com.bellatra.o2o.AppDriver.ACCOUNT;
import static com.bellatra.o2o.AppDriver.MERCHANT;
import static com.bellatra.o2o.AppDriver.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.session.SessionManager;

import com.bellatra.o2o.AppDriver;
import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWFrameworkActivity;
import com.bellatra.o2o.login.activity.DWLoginActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

/** Issue 10 jobs 4 and 5: the gesture lock from the me tab, and unlocking. */
@RunWith(RobolectricTestRunner.class)
public class GestureJobsTest {
    /**
     * Both patterns have four cells, the fewest the set screen accepts, and they differ, so each
     * serves as the wrong pattern for the other.
     */
    static final int[] OLD = {0, 1, 2, 5};
    static final int[] NEW = {0, 3, 6, 7};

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
    public void switchOnChangeAndOff() {
        Activity main = AppDriver.signIn(MERCHANT, ACCOUNT, PASSWORD);
        CompoundButton toggle = (CompoundButton) main.findViewById(R.id.switch_gesture_password);
        // Status 1 in the session marks the lock as on; it reads -1 once the lock is turned off.
        lockOn(main, OLD);
        assertTrue(toggle.isChecked());
        assertEquals("1", SessionManager.getInstance().getAccount().getGesture_password_status());

        View changeRow = main.findViewById(R.id.rl_change_gesture_password);
        assertEquals(View.VISIBLE, changeRow.getVisibility());
        changeRow.performClick();
        Activity change = AppDriver.next();
        // Changing first asks for the current pattern: a wrong one leaves 4 tries, the right one
        // switches the title to the set step, and the new pattern is then drawn twice.
        draw(change, NEW);
        assertTrue(AppDriver.await(() -> tip(change).equals("手势密码错误,可以再试4次")));
        draw(change, OLD);
        assertTrue(AppDriver.await(() -> title(change).equals("设置手势密码")));
        draw(change, NEW);
        draw(change, NEW);
        assertTrue(AppDriver.await(change::isFinishing));

        // Turning the switch off asks for the current pattern, which is now NEW.
        Activity off = switchGesture(main);
        draw(off, NEW);
        assertTrue(AppDriver.await(off::isFinishing));
        assertFalse(toggle.isChecked());
        assertEquals(View.GONE, changeRow.getVisibility());
        assertEquals("-1", SessionManager.getInstance().getAccount().getGesture_password_status());
    }

    @Test
    public void unlockAfterLeavingTheApp() {
        Activity main = AppDriver.signIn(MERCHANT, ACCOUNT, PASSWORD);
        lockOn(main, OLD);
        // Going through the leave and return lifecycle is what brings up the lock screen.
        leaveAndReturn(main);
        Activity lock = AppDriver.next();
        assertTrue(lock instanceof LockPatternActivity);
        assertTrue(AppDriver.visibleTexts(lock).containsAll(Arrays.asList("王老板", "admin")));
        // Neither the back key nor a swipe from the left edge to 80 percent of the width closes
        // the lock screen.
        lock.onBackPressed();
        View decor = lock.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // ACTION_DOWN is 0, so only the down event lands at x 2; move and up land at 0.8 of
            // the width, all at half the height.
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t, a, a == 0 ? 2 : decor.getWidth() * .8f, decor.getHeight() / 2, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(lock.isFinishing());

        draw(lock, NEW);
        assertTrue(AppDriver.await(() -> tip(lock).equals("手势密码错误,可以再试4次")));
        draw(lock, OLD);
        assertTrue(AppDriver.await(lock::isFinishing));
        // A correct unlock only finishes the lock screen and starts nothing further.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        leaveAndReturn(main);
        Activity again = AppDriver.next();
        // Switching account opens the login screen and finishes main.
        assertTrue(AppDriver.tapText(again.getWindow().getDecorView(), "切换帐号"));
        assertTrue(AppDriver.next() instanceof DWLoginActivity);
        assertTrue(main.isFinishing());
    }

    @Test
    public void unlockFromLauncherAfterResettingTheGesture() {
        lockOn(AppDriver.signIn(MERCHANT, ACCOUNT, PASSWORD), OLD);
        // A launch from the launcher with the lock on opens the lock screen first.
        AppDriver.launch();
        Activity lock = AppDriver.next();
        // Forgetting the gesture opens a password dialog; confirming the right password starts the
        // set screen.
        assertTrue(AppDriver.tapText(lock.getWindow().getDecorView(), "忘记手势密码"));
        AppDriver.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.edt_password)).setText(PASSWORD);
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent setIntent = AppDriver.nextIntent();
        Activity set = AppDriver.open(setIntent);
        draw(set, NEW);
        draw(set, NEW);
        assertTrue(AppDriver.await(set::isFinishing));
        // The set screen's result is not routed back on its own, so it is handed to the lock
        // screen here; the lock then finishes and opens the framework screen.
        shadowOf(lock).receiveResult(setIntent, shadowOf(set).getResultCode(), null);
        assertTrue(lock.isFinishing());
        assertTrue(AppDriver.next() instanceof DWFrameworkActivity);

        // The next launch must accept the reset pattern NEW.
        AppDriver.launch();
        Activity unlock = AppDriver.next();
        draw(unlock, NEW);
        assertTrue(AppDriver.await(unlock::isFinishing));
        assertTrue(AppDriver.next() instanceof DWFrameworkActivity);
    }

    /** Turns the lock on from the me tab: the switch, "开始设置", the pattern twice. */
    static void lockOn(Activity main, int... cells) {
        Activity set = switchGesture(main);
        // The switch first opens an intro screen, and its button opens the set screen where the
        // pattern is drawn.
        set.findViewById(R.id.btn_set_gesture).performClick();
        set = AppDriver.next();
        draw(set, cells);
        draw(set, cells);
        assertTrue(AppDriver.await(set::isFinishing));
    }

    /** Touches the me tab's gesture switch; returns the screen it opens. */
    static Activity switchGesture(Activity main) {
        long t = SystemClock.uptimeMillis();
        // Only an ACTION_UP at 1,1 inside the switch is dispatched, and the screen it starts is
        // then taken with next.
        main.findViewById(R.id.switch_gesture_password).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        return AppDriver.next();
    }

    /** Drags a finger over the given cells (0-8, row by row) of the screen's pattern pad. */
    static void draw(Activity screen, int... cells) {
        View pad = screen.findViewById(R.id.view_lock_pattern);
        // A cell is a third of the shorter side and the 3x3 grid is centred: a 300x400 pad gives
        // size 100 and a y offset of 50, so cell 5 lands at 250, 200.
        float size = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        // Sends cells.length + 1 events: DOWN on the first cell, MOVE on each later one, and UP on
        // the last again; for 0, 1, 2, 5 that is DOWN 0, MOVE 1, 2, 5, UP 5.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (pad.getWidth() - 3 * size) / 2 + (cell % 3 + .5f) * size,
                    (pad.getHeight() - 3 * size) / 2 + (cell / 3 + .5f) * size, 0));
        }
    }

    static String tip(Activity screen) {
        return ((TextView) screen.findViewById(R.id.text_password_tips)).getText().toString();
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title_textview)).getText().toString();
    }

    /** The user leaves the app from this screen (home key) and comes back to it. */
    static void leaveAndReturn(Activity screen) {
        // Reads the shadow's controller by reflection so the very same activity goes through the
        // whole home-key and return lifecycle.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(screen), "controller");
        controller.userLeaving().pause().stop().restart().start().resume();
    }
}
