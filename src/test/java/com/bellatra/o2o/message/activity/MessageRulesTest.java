/*
 * Robolectric tests of the rules behind the message lists and settings: pages of ten with more
 * loaded at the end, pull-to-refresh starting again from the first page, day headers, the empty
 * category and a failed settings save. They reuse list and open from MessageJobsTest. header
 * rebuilds from a list's own messages and the current clock the label each row should carry;
 * MessageJobsTest uses it too. The test that stops the server starts a new one and stores it in
 * server, so @After always has a running server to stop.
 */
package com.bellatra.o2o.message.activity;

import static com.bellatra.o2o.AppDriver.await;
import static com.bellatra.o2o.message.activity.MessageJobsTest.list;
import static com.bellatra.o2o.message.activity.MessageJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import api.ApiManager;
import app.callback.ApiCallback;
import app.util.ConfigPrefs;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.AppDriver;
import com.bellatra.o2o.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {
    ShopServer server;

    @Before
    public void start() {
        server = AppDriver.startServer(0);
    }

    @After
    public void stop() {
        AppDriver.stopServer(server);
    }

    private static String day(long seconds, String pattern) {
        // create_time is in epoch seconds, hence the factor of 1000; the format uses the default
        // time zone and locale.
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /** The header the row at index should show: its time on each day's first (latest) row, else none. */
    static String header(MessageListActivity list, int index) {
        long time = Long.parseLong(list.messageList.get(index).getCreate_time());
        String day = day(time, "yyyyMMdd");
        // A row on the same yyyyMMdd day as the row above it gets no header. For example, two
        // messages of one day at 10:00 and 09:00 give the 09:00 row none.
        if (index > 0 && day.equals(day(Long.parseLong(list.messageList.get(index - 1).getCreate_time()), "yyyyMMdd"))) {
            return null;
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Today gives "HH:mm", yesterday gives "昨天 " before the time, and any older day gives
        // "MM-dd HH:mm". A message from two days back at 08:05 shows its month and day, then
        // 08:05.
        return day.equals(day(System.currentTimeMillis() / 1000, "yyyyMMdd")) ? day(time, "HH:mm")
                : day.equals(day(yesterday.getTimeInMillis() / 1000, "yyyyMMdd")) ? "昨天 " + day(time, "HH:mm") : day(time, "MM-dd HH:mm");
    }

    /** Each row on screen shows its own message with the header its position should have. */
    private static void assertHeaders(MessageListActivity list) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rev_message_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The adapter position is used rather than the child index, because after a scroll
            // child 0 is no longer item 0.
            int index = rows.getChildAdapterPosition(row);
            TextView time = (TextView) row.findViewById(R.id.txt_group_time);
            // The row's tag must be the very message at its position, so a row bound to stale data
            // fails here.
            assertEquals(list.messageList.get(index), row.getTag());
            // A hidden header is compared as null, which is what header returns for a repeated
            // day.
            assertEquals(header(list, index), time.getVisibility() == View.VISIBLE ? time.getText().toString() : null);
        }
    }

    /** Pulls the list down to refresh it, its header moving at once (frozen clock). */
    private static void pull(MessageListActivity list) {
        // With zero close durations the refresh header closes without waiting on a test clock that
        // does not advance.
        list.refreshLayout.setDurationToClose(0);
        list.refreshLayout.setDurationToCloseHeader(0);
        list.refreshLayout.autoRefresh(true);
    }

    @Test
    public void pagesOfTenLoadMoreAtTheEndAndRefreshStartsAgain() {
        Activity main = AppDriver.signIn(AppDriver.MERCHANT, "manager", "234567");
        MessageListActivity list = list(main, R.id.rl_cash_message);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rev_message_list);
        // The first page holds ten of this account's cash messages.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertHeaders(list);
        // Scrolling far past the end triggers the next page load; a total of 11 means that page
        // held the one remaining message.
        rows.scrollBy(0, 100000);
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 11));
        assertHeaders(list);
        pull(list);
        // A refresh drops the loaded pages and shows only the first ten again.
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 10));
        assertHeaders(list);
    }

    @Test
    public void dayHeadersFollowTheNewestMessagesAfterRefresh() {
        Activity main = AppDriver.signIn(AppDriver.MERCHANT, "manager", "234567");
        MessageListActivity list = list(main, R.id.rl_cash_message);
        assertHeaders(list);
        final boolean[] done = {false};
        // Requests a withdrawal, which adds a new newest cash message. The wait below rests only
        // on onRetry being called; the other callbacks do nothing.
        ApiManager.getInstance().withdraw(1, 1, new ApiCallback() {
            public void onStart() {
            }

            public void onResponse(JSONObject response) {
            }

            public void onError(int code) {
            }

            public void onRetry() {
                done[0] = true;
            }
        });
        assertTrue(await(() -> done[0]));
        pull(list);
        // The refreshed list starts with the new withdrawal message, so the header of the top row
        // now follows it.
        assertTrue(await(() -> list.messageList.get(0).getMessage().startsWith("提现申请")));
        // Lets the adapter rebind its rows before their headers are read.
        AppDriver.idle();
        assertHeaders(list);
        View first = ((RecyclerView) list.findViewById(R.id.rev_message_list)).getChildAt(0);
        // A withdrawal message row hides its pay-type block.
        assertFalse(first.findViewById(R.id.ll_pay_type).isShown());
    }

    @Test
    public void emptyCategoryShowsNoMessages() {
        Activity main = AppDriver.signIn(AppDriver.MERCHANT, AppDriver.ACCOUNT, AppDriver.PASSWORD);
        // The default account has no cash messages, so the list shows its empty text.
        assertTrue(AppDriver.visibleTexts(list(main, R.id.rl_cash_message)).contains("暂无消息"));
    }

    @Test
    public void failedSaveRevertsOnlyTheToggledPref() {
        Activity main = AppDriver.signIn(AppDriver.MERCHANT, AppDriver.ACCOUNT, AppDriver.PASSWORD);
        MessageSettingActivity set = (MessageSettingActivity) open(main, R.id.txt_message_setting);
        assertTrue(await(() -> set.soundSwitch.isChecked()));
        // With the server down, every save fails.
        server.stop();
        // After each failed save the switch becomes usable again. The prefs keep the loaded
        // values: sound stays true after toggling sound, and toggling order leaves both untouched.
        for (View toggle : new View[]{set.soundSwitch, set.orderSwitch}) {
            toggle.performClick();
            assertTrue(await(toggle::isEnabled));
            assertTrue(ConfigPrefs.getBoolean("switchSound", false));
            assertFalse(ConfigPrefs.getBoolean("switchVibrate", true));
        }
        // Stored back in server so the @After step stops this one.
        server = AppDriver.startServer(0);
    }
}
