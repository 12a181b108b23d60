/*
 * Drives the store app's verify-detail, verify-record, income and withdraw screens under
 * Robolectric against a ShopServer, and checks what each screen shows and what its actions do to
 * the orders. The detail and act helpers open one order's verify detail through screen, wait for
 * it to load, and reduce it to a label string or to the toast left by one tapped action, so each
 * assertion reads as plain text. The record and income tests read or rewrite order rows in the
 * server's private state through orders to set up dates, then wait on the activities' adapter
 * counts and fields as the data arrives.
 */
package com.bellatra.o2o.store.activity;

import static com.bellatra.o2o.AppDriver.*;
import static com.bellatra.o2o.store.activity.VerifyIncomeWithdrawJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;

import app.picker.DatePickerDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class VerifyIncomeWithdrawRulesTest {
    private ShopServer server;

    /**
     * verifyDetailActionsChangeTheOrder and verifyDetailAgreesToAReturnAndRefusesAnOrder both need
     * orders 5001 and 5010 in their starting states, and each would fail on the other's changes,
     * so every test relies on the server started here holding untouched data.
     */
    @Before
    public void signInToMain() {
        server = startServer(0);
        signIn(MERCHANT, "manager", "234567");
    }

    @After
    public void stop() {
        stopServer(server);
    }

    /**
     * Reads the server's private state field by reflection and returns its orders array as a list;
     * verifyRecordsArePagedWithOneHeaderPerDay writes into these objects and expects the screens
     * to see it, so it relies on them being the server's own rows.
     */
    private List<JSONObject> orders() throws Exception {
        Field state = ShopServer.class.getDeclaredField("state");
        state.setAccessible(true);
        return ((JSONObject) state.get(server)).getJSONArray("orders").toJavaList(JSONObject.class);
    }

    /**
     * Adds at most one extra: a String goes in as a string extra, any other non-null value must be
     * a Number and goes in as a double (balance 50 arrives as 50.0), and a null value adds
     * nothing, as for the record and income screens.
     */
    private static Activity screen(Class<?> type, String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value != null) {
            intent.putExtra(key, ((Number) value).doubleValue());
        }
        return open(intent);
    }

    /** The verify detail as seen: state label, then the visible buttons or the close reason. */
    private static String detail(String orderId) {
        Activity d = screen(OrderVerifyDetailsActivity.class, "order_id", orderId);
        // An empty state label means the order is not shown yet; reading earlier would give a bare
        // colon.
        await(() -> text(d, R.id.txt_order_state).length() > 0);
        StringBuilder seen = new StringBuilder(text(d, R.id.txt_order_state)).append(':');
        // The order is fixed (close reason, cancel, confirm), so expected strings list the cancel
        // text before the confirm text.
        for (int id : new int[]{R.id.order_close_state, R.id.btn_cancel, R.id.btn_confirm}) {
            View v = d.findViewById(id);
            // A view counts only when its parent is visible too, since it can be VISIBLE inside a
            // hidden container; with nothing shown only the label and colon remain, as for 5008.
            if (v.getVisibility() == View.VISIBLE && ((View) v.getParent()).getVisibility() == View.VISIBLE) {
                seen.append(' ').append(((TextView) v).getText());
            }
        }
        return seen.toString();
    }

    /** Taps a detail button, confirms the dialog if one opens, and returns the toast. */
    private static String act(String orderId, int button) {
        Activity d = screen(OrderVerifyDetailsActivity.class, "order_id", orderId);
        // The click waits until the activity has set a tag on the button, which the test takes as
        // the detail having loaded.
        await(() -> d.findViewById(button).getTag() != null);
        // Cleared first so the toast read at the end comes from this click, not an earlier one.
        ShadowToast.reset();
        d.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Some actions ask in a dialog first and some act at once; only a showing dialog gets its
        // confirm text tapped.
        if (dialog != null && dialog.isShowing()) {
            tapText(dialog.getWindow().getDecorView(), "确定");
        }
        await(d::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Each call opens a new detail screen: 5001 shows two buttons, 5002 and 5004 one, 5010 two for
     * its refund, 5009 and 5014 a close reason instead of buttons, 5008 nothing after the colon.
     */
    @Test
    public void verifyDetailShowsTheActionsItsStateAllows() {
        assertEquals("待确认: 拒单 接单", detail("5001"));
        assertEquals("待核销: 核销", detail("5002"));
        assertEquals("待发货: 发货", detail("5004"));
        assertEquals("退款中: 拒绝 同意", detail("5010"));
        assertEquals("已关闭: 已同意退款", detail("5009"));
        assertEquals("已关闭: 订单已取消", detail("5014"));
        assertEquals("已完成:", detail("5008"));
    }

    /**
     * 5001 is accepted, then verified through the same confirm button, which by then carries the
     * verify action; refusing 5010's refund returns it to the state 5002 starts in, not to closed.
     */
    @Test
    public void verifyDetailActionsChangeTheOrder() {
        assertEquals("接单成功", act("5001", R.id.btn_confirm));
        assertEquals("待核销: 核销", detail("5001"));
        assertEquals("核销成功", act("5001", R.id.btn_confirm));
        assertEquals("发货成功", act("5004", R.id.btn_confirm));
        assertEquals("已拒绝退款", act("5010", R.id.btn_cancel));
        assertEquals("待核销: 核销", detail("5010"));
        assertEquals("已完成:", detail("5001"));
        assertEquals("已完成:", detail("5004"));
    }

    /**
     * Accepting 5010's refund closes it with the reason 5009 shows, and refusing 5001 closes it
     * with the reason 5014 shows.
     */
    @Test
    public void verifyDetailAgreesToAReturnAndRefusesAnOrder() {
        assertEquals("已同意退款", act("5010", R.id.btn_confirm));
        assertEquals("已关闭: 已同意退款", detail("5010"));
        assertEquals("拒单成功", act("5001", R.id.btn_cancel));
        assertEquals("已关闭: 订单已取消", detail("5001"));
    }

    @Test
    public void verifyRecordsArePagedWithOneHeaderPerDay() throws Exception {
        // Starting from noon keeps the one-hour step below from crossing midnight, so both records
        // of a pair fall on the same day.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        int i = 0;
        for (JSONObject o : orders()) {
            // Only shop 101's orders are redated, i counting them: i = 0, 1, 2, 3 give today
            // 12:00, today 11:00, yesterday 12:00, yesterday 11:00, so 17 orders span nine days
            // and the last day holds one.
            if ("101".equals(o.getString("shop_id"))) {
                // two records a day, 17 in all, newest today
                o.put("verify_time", noon.getTimeInMillis() / 1000 - i / 2 * 86400 - i % 2 * 3600);
                o.put("verify_user_id", "12");
                i++;
            }
        }
        VerifyRecordListActivity records = (VerifyRecordListActivity) screen(VerifyRecordListActivity.class, null, null);
        // The first page is 15 rows: five days of one header and two records each, so headers at 0
        // and 3 are today and yesterday.
        assertTrue(await(() -> records.adapter.getItemCount() == 15));
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rec_cash_list);
        assertEquals("今天", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_cash_day)).getText());
        assertEquals("昨天", ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.txt_cash_day)).getText());
        // Scrolling far past the end reaches the bottom and makes the screen ask for more; then 17
        // records and 9 headers give 26 rows.
        list.scrollBy(0, 100000);
        assertTrue(await(() -> records.adapter.getItemCount() == 26));
        List<Integer> headers = new ArrayList<>();
        for (int p = 0; p < 26; p++) {
            if (records.adapter.getRecords().get(p).getIsGroup() == 1) {
                headers.add(p);
            }
        }
        // Every third row is a header; the one at 24 heads the ninth day's single record at 25.
        assertEquals("[0, 3, 6, 9, 12, 15, 18, 21, 24]", headers.toString());
        assertEquals(3, records.pageNo);
    }

    /**
     * Formats in the default time zone, as the date label's start is matched against it.
     */
    private static String day(long seconds) {
        return new SimpleDateFormat("MM-dd").format(new Date(seconds * 1000));
    }

    /**
     * Gives the resource id the ImageView's drawable was made from, telling the gray right arrow
     * from the normal one.
     */
    private static int icon(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void incomeDayNavigationDatePickerAndTypeFilter() throws Exception {
        IncomeDetailsActivity income = (IncomeDetailsActivity) screen(IncomeDetailsActivity.class, null, null);
        long today = income.currentDay;
        assertTrue(await(() -> income.previousDay != 0));
        // nextDay 0 marks that no later day exists, so the arrow is gray and tapping it leaves
        // currentDay as it was.
        assertEquals(0, income.nextDay);
        assertEquals(R.mipmap.arrow_right_gray, icon(income, R.id.arrow_right_iv));
        income.findViewById(R.id.after_day_linear).performClick();
        assertEquals(today, income.currentDay);
        // One day back the label starts with yesterday's MM-dd, nextDay becomes today and the
        // arrow turns normal; forward again restores today.
        income.findViewById(R.id.before_day_linear).performClick();
        assertTrue(income.dateText.getText().toString().startsWith(day(today - 86400)));
        assertTrue(await(() -> income.nextDay == today));
        assertEquals(R.mipmap.arrow_right, icon(income, R.id.arrow_right_iv));
        income.findViewById(R.id.after_day_linear).performClick();
        assertTrue(await(() -> income.nextDay == 0 && income.currentDay == today));

        // The loop keeps the last match for 5015 and leaves 0 if that order is missing.
        long finished = 0;
        for (JSONObject o : orders()) {
            finished = "5015".equals(o.getString("id")) ? o.getLongValue("finish_time") : finished;
        }
        // setDate takes a 1-based month, so Calendar.MONTH, counting from 0, is raised by one: May
        // is 4 in Calendar and 5 here.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(finished * 1000);
        income.findViewById(R.id.income_date_select_linear).performClick();
        // the wheels turned to that day
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(income.dateText.getText().toString().startsWith(day(finished)));
        assertTrue(await(() -> income.adapter.getItemCount() == 1 && income.adapter.getIncomes().get(0).getOrder_id() == 5015));

        income.findViewById(R.id.right_imgview).performClick();
        // Taken from Robolectric's record of the latest popup; the second opening below uses the
        // same object, so the test relies on the screen reusing one popup.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        filter.getContentView().findViewById(R.id.order_store_btn).performClick();
        assertFalse(filter.isShowing());
        assertTrue(await(() -> income.adapter.getItemCount() == 0 && income.filterType == 1));
        income.findViewById(R.id.right_imgview).performClick();
        filter.getContentView().findViewById(R.id.order_fee_btn).performClick();
        assertTrue(await(() -> income.adapter.getItemCount() == 1));
    }

    @Test
    public void withdrawAmountChecksComeInOrderBeforeTheDialog() {
        WithdrawCashActivity withdraw = (WithdrawCashActivity) screen(WithdrawCashActivity.class, "balance", 50);
        assertTrue(await(() -> withdraw.amountEntered));
        assertFalse(withdraw.withdrawButton.isEnabled());
        // Each pair is an amount and the toast it must give: empty and zero fail the format check
        // first, 0.5 fails the minimum before the balance is looked at, and 50.01 is just over the
        // 50 balance.
        String[][] checks = {{"", "输入金额有误"}, {"0", "输入金额有误"}, {"0.5", "提现金额必须大于1元"}, {"50.01", "提现金额超过账户余额"}};
        for (String[] check : checks) {
            withdraw.amountEdit.setText(check[0]);
            withdraw.withdrawButton.performClick();
            assertEquals(check[1], ShadowToast.getTextOfLatestToast());
        }
        // No failing amount may open the confirmation dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // An amount equal to the balance passes, and the dialog shows it with two decimals, 50 as
        // 50.00.
        withdraw.amountEdit.setText("50");
        assertTrue(withdraw.withdrawButton.isEnabled());
        withdraw.withdrawButton.performClick();
        idle();
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提现50.00元"));
    }
}
