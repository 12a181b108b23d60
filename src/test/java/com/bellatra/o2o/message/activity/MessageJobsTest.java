/*
 * Robolectric tests of the message tab of a signed-in merchant, each run against its own
 * ShopServer that is started before the test and stopped after it. The static helpers tab, open,
 * list and row find the tab's fragment view, tap its entries, wait for a list's first page and
 * pick laid-out rows; MessageRulesTest reuses them. push sends a JPush message-received broadcast
 * carrying a JSON "type" field, so the tests can check which red dots it lights and which of them
 * clear. The tests also check the rows and detail intents of each list, and how the settings
 * switches mirror the server and ConfigPrefs.
 */
package com.bellatra.o2o.message.activity;

import static com.bellatra.o2o.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import account.ui.MessageFragment;
import app.util.ConfigPrefs;
import cn.jpush.android.api.JPushInterface;

import com.bellatra.o2o.AppDriver;
import com.bellatra.o2o.R;
import com.bellatra.o2o.order.activity.OrderDetailsActivity;
import com.bellatra.o2o.store.activity.WithDrawDetailActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    ShopServer server;

    @Before
    public void start() {
        server = AppDriver.startServer(0);
    }

    @After
    public void stop() {
        AppDriver.stopServer(server);
    }

    /**
     * Searches the support fragment manager for the attached MessageFragment and returns its root
     * view, or null if none is attached. Callers dereference the result at once, so a main screen
     * without that fragment fails with a NullPointerException. The cast assumes the main screen is
     * a FragmentActivity.
     */
    static View tab(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** Taps an entry of the message tab and opens the screen it starts. */
    static Activity open(Activity main, int entry) {
        // The id is looked up inside the fragment's view, so only entries of the message tab can
        // be tapped; AppDriver.next then supplies the screen the click started.
        tab(main).findViewById(entry).performClick();
        return AppDriver.next();
    }

    /** Opens a category's list from the message tab once its first page has come. */
    static MessageListActivity list(Activity main, int entry) {
        MessageListActivity list = (MessageListActivity) open(main, entry);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rev_message_list);
        // Either laid-out rows or the empty text "暂无消息" mean the first load has finished, so this
        // one wait serves both full and empty categories.
        await(() -> rows.getChildCount() > 0 || AppDriver.visibleTexts(list).contains("暂无消息"));
        return list;
    }

    static View row(Activity list, int index) {
        // getChildAt counts laid-out children, not adapter positions; the two match only while the
        // list is scrolled to its top.
        return ((RecyclerView) list.findViewById(R.id.rev_message_list)).getChildAt(index);
    }

    /** A push of the given type reaches the receiver, which may also play its sound. */
    static void push(int type) {
        // Gives the media player shadow a media info for any source, so a sound the receiver plays
        // can be prepared instead of failing for an unknown data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":" + type + "}"));
        // Runs the receiver and the UI work it posts before the caller asserts on the dots.
        AppDriver.idle();
    }

    static void assertShown(boolean shown, View view) {
        // Only VISIBLE counts as shown, so INVISIBLE and GONE both count as hidden.
        assertEquals(shown, view.getVisibility() == View.VISIBLE);
    }

    @Test
    public void messageTabDotsFollowPushesAndClearWhenOpened() {
        Activity main = AppDriver.signIn(AppDriver.MERCHANT, AppDriver.ACCOUNT, AppDriver.PASSWORD);
        View orderDot = tab(main).findViewById(R.id.img_order_redot);
        View cashDot = tab(main).findViewById(R.id.img_cash_redot);
        View mainDot = main.findViewById(R.id.msg_redot_imgview);
        // As the asserts pin it, type 2 lights the cash dot and the dot on the main screen but
        // leaves the order dot alone; type 1 then lights the order dot.
        push(2);
        assertShown(false, orderDot);
        assertShown(true, cashDot);
        assertShown(true, mainDot);
        push(1);
        assertShown(true, orderDot);

        // Opening the cash list clears only the cash dot; the order dot stays lit until its own
        // list is opened.
        assertTrue(AppDriver.visibleTexts(open(main, R.id.rl_cash_message)).contains("钱款消息"));
        assertShown(false, cashDot);
        assertShown(true, orderDot);
        // The order entry opens the list with messageType 1, the same number as the push type that
        // lit its dot.
        assertEquals(1, ((MessageListActivity) open(main, R.id.rl_order_message)).messageType);
        assertShown(false, orderDot);
        // The dot on the main screen is checked only after main is resumed, as if the user came
        // back to it from the lists.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        assertShown(false, mainDot);
        assertTrue(open(main, R.id.txt_message_setting) instanceof MessageSettingActivity);
    }

    @Test
    public void messageListsShowTheirRowsAndOpenTheirDetails() {
        // This account's data has both order and cash messages; the default account has none in
        // the cash category.
        Activity main = AppDriver.signIn(AppDriver.MERCHANT, "manager", "234567");
        MessageListActivity orders = list(main, R.id.rl_order_message);
        assertEquals(4, orders.messageList.size());
        View first = row(orders, 0);
        // The header depends on the clock and on the message times, so it is computed by the same
        // rule the list uses rather than written out.
        String header = MessageRulesTest.header(orders, 0);
        // The first row's visible texts in order: day header, category, pay type, message.
        assertEquals(Arrays.asList(header, "新订单", "支付宝", "您有新的上门订单，请及时接单"), AppDriver.visibleTexts(first));
        assertTrue(AppDriver.visibleTexts(row(orders, 2)).contains("退款订单"));
        first.performClick();
        Intent detail = AppDriver.nextIntent();
        assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The order id travels as a String extra, while the withdrawal id below travels as a long.
        assertEquals("5003", detail.getStringExtra("order_id"));

        MessageListActivity cash = list(main, R.id.rl_cash_message);
        // subList(1, 4) skips the clock-dependent header and compares category, pay type and text.
        assertEquals(Arrays.asList("入账", "支付宝", "收款到账98.80元"), AppDriver.visibleTexts(row(cash, 0)).subList(1, 4));
        // A withdrawal row has no pay-type text, so only two texts follow its header.
        assertEquals(Arrays.asList("提现", "提现200.00元已到账"), AppDriver.visibleTexts(row(cash, 1)).subList(1, 3));
        row(cash, 1).performClick();
        detail = AppDriver.nextIntent();
        assertEquals(WithDrawDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(1L, detail.getLongExtra("withdraw_id", 0));
    }

    @Test
    public void settingsLoadWithoutSavingAndEachToggleSavesItsOwnValue() {
        Activity main = AppDriver.signIn(AppDriver.MERCHANT, AppDriver.ACCOUNT, AppDriver.PASSWORD);
        // Dialogs already shown before the screen opens, so the check below shows that loading the
        // settings adds none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        MessageSettingActivity set = (MessageSettingActivity) open(main, R.id.txt_message_setting);
        // The cash switch turning on marks that the server's settings have arrived and been
        // applied.
        assertTrue(await(() -> set.cashSwitch.isChecked()));
        assertEquals(Arrays.asList(true, true, true, false), Arrays.asList(set.orderSwitch.isChecked(),
                set.cashSwitch.isChecked(), set.soundSwitch.isChecked(), set.vibrateSwitch.isChecked()));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Each default is the opposite of the expected value, so these pass only if loading wrote
        // both prefs.
        assertTrue(ConfigPrefs.getBoolean("switchSound", false));
        assertFalse(ConfigPrefs.getBoolean("switchVibrate", true));
        // The tips row shows in this state (sound on, vibrate off) and is hidden after vibrate is
        // turned on, as the last check shows.
        assertShown(true, set.findViewById(R.id.ll_sound_tips));

        // Each switch is disabled while its save is in flight and enabled again when the save
        // ends; waiting on each one keeps the saves from overlapping.
        for (View toggle : new View[]{set.vibrateSwitch, set.orderSwitch, set.cashSwitch}) {
            toggle.performClick();
            assertFalse(toggle.isEnabled());
            assertTrue(await(toggle::isEnabled));
        }
        assertTrue(ConfigPrefs.getBoolean("switchVibrate", false));
        // A fresh screen loads from the server again: order and cash are off, sound is unchanged
        // and vibrate is on. So each toggle saved only its own value.
        MessageSettingActivity again = (MessageSettingActivity) open(main, R.id.txt_message_setting);
        assertTrue(await(() -> again.vibrateSwitch.isChecked()));
        assertEquals(Arrays.asList(false, false, true, true), Arrays.asList(again.orderSwitch.isChecked(),
                again.cashSwitch.isChecked(), again.soundSwitch.isChecked(), again.vibrateSwitch.isChecked()));
        assertShown(false, again.findViewById(R.id.ll_sound_tips));
    }
}
