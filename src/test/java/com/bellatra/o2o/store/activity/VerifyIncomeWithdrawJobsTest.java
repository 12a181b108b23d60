/*
 * Drives the main screen, signed in with the manager account, against a fresh local ShopServer for
 * each test. It covers verifying orders by scanned and by typed code, opening orders from the
 * verification records, income by month and day, and a withdrawal that lowers the shop balance.
 * Each test reaches its screens by taps, opens the activity the previous one started, and waits on
 * text or toasts that depend on server answers. The static helpers toast, text and tapRow have
 * package access.
 */
package com.bellatra.o2o.store.activity;

import static com.bellatra.o2o.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bellatra.o2o.R;
import com.bellatra.o2o.order.activity.OrderDetailsActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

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
public class VerifyIncomeWithdrawJobsTest {
    private ShopServer server;
    private Activity main;

    @Before
    public void signInToMain() {
        server = startServer(0);
        main = signIn(MERCHANT, "manager", "234567");
    }

    @After
    public void stop() {
        stopServer(server);
    }

    /**
     * Waits until the latest toast has exactly this text; toasts are not reset here, so an earlier
     * matching toast also passes.
     */
    static boolean toast(String text) {
        return await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the list row at the adapter position, as a finger does. */
    static void tapRow(RecyclerView list, int position) {
        // The holder at that position must exist; findViewHolderForAdapterPosition returns null
        // for a row that is not laid out.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch goes to the centre of the row in the list's coordinates; the up event follows
        // the down by 50 ms, so it reads as a tap.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Scan button → camera permission → the scan screen. */
    private CheckOrderActivity openScan() {
        // Granting the permission before the click lets the request screen answer at once, and
        // RESULT_OK is fed back to the main activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.qcode_scan_imgbtn).performClick();
        Intent permission = nextIntent();
        open(permission);
        shadowOf(main).receiveResult(permission, Activity.RESULT_OK, null);
        return (CheckOrderActivity) next();
    }

    @Test
    public void scanVerifiesAnOrder() {
        CheckOrderActivity scan = openScan();
        // A decoded result is handed straight to the scan screen, without the camera.
        scan.handleDecodeResult(new Result("20240005002", null, null, BarcodeFormat.QR_CODE), null);
        assertTrue(toast("订单核销成功"));
        // A verified code opens its order's detail, which ends in the completed state under the
        // in-store order title.
        Activity detail = next();
        assertEquals("5002", detail.getIntent().getStringExtra("order_id"));
        assertTrue(await(() -> "已完成".equals(text(detail, R.id.txt_order_state))));
        assertEquals("到店订单", text(detail, R.id.title_textview));
        scan.handleDecodeResult(new Result("20249999999", null, null, BarcodeFormat.QR_CODE), null);
        // An unknown code keeps the scan screen up and shows the server's error code and message
        // together in one toast.
        assertTrue(toast("错误码:300001;信息:订单不存在"));
        scan.findViewById(R.id.ll_input).performClick();
        assertEquals(VerificationByHandActivity.class.getName(), nextIntent().getComponent().getClassName());
        scan.findViewById(R.id.txt_verify_record).performClick();
        assertEquals(VerifyRecordListActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void manualVerification() {
        openScan().findViewById(R.id.ll_input).performClick();
        Activity hand = next();
        TextView code = (TextView) hand.findViewById(R.id.edt_voucher_num);
        View button = hand.findViewById(R.id.btn_verification);
        // The verify button stays disabled until a code is typed.
        assertFalse(button.isEnabled());
        code.setText("880100000099");
        assertTrue(button.isEnabled());
        button.performClick();
        assertTrue(toast("错误码:300003;信息:核销码无效"));
        // A code padded with spaces still verifies.
        code.setText(" 880100000017 ");
        button.performClick();
        assertTrue(toast("订单核销成功"));
        assertEquals("5017", next().getIntent().getStringExtra("order_id"));
    }

    @Test
    public void verifyRecordsOpenTheOrder() {
        openScan().findViewById(R.id.txt_verify_record).performClick();
        VerifyRecordListActivity records = (VerifyRecordListActivity) next();
        // Two adapter items: a group header at position 0 and the one record at position 1.
        assertTrue(await(() -> records.adapter.getItemCount() == 2));
        assertEquals(1, records.adapter.getRecords().get(0).getIsGroup());
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rec_cash_list);
        assertEquals("李小姐", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_cash_name)).getText());
        tapRow(list, 1);
        Activity detail = next();
        assertEquals("5008", detail.getIntent().getStringExtra("order_id"));
        assertTrue(await(() -> text(detail, R.id.txt_order_state).equals("已完成")));
        // Action buttons stay hidden on a completed order opened from the records.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_container_btn).getVisibility());
    }

    @Test
    public void incomeByMonthAndDay() {
        main.findViewById(R.id.txt_income).performClick();
        IncomeListActivity income = (IncomeListActivity) next();
        assertTrue(await(() -> income.adapter.getItemCount() > 0));
        assertEquals("789.30", text(income, R.id.income_all_tv));
        assertEquals(1, income.adapter.getMonthDayIncomes().get(0).getIsGroup());
        // Row 0 is a group header and row 1 a day; that day's date must reach the detail screen as
        // currentDay.
        long day = income.adapter.getMonthDayIncomes().get(1).getDate();
        tapRow((RecyclerView) income.findViewById(R.id.rec_income_list), 1);
        IncomeDetailsActivity details = (IncomeDetailsActivity) next();
        assertEquals(day, details.currentDay);
        assertTrue(await(() -> details.adapter.getItemCount() > 0));
        tapRow((RecyclerView) details.findViewById(R.id.rec_list_income_detail), 0);
        Intent order = nextIntent();
        assertEquals(OrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        // The order id of the first detail row is passed as a string extra.
        assertEquals(String.valueOf(details.adapter.getIncomes().get(0).getOrder_id()), order.getStringExtra("order_id"));
    }

    @Test
    public void withdrawLowersTheBalance() {
        // The balance arrives from the server after sign-in.
        assertTrue(await(() -> text(main, R.id.txt_balance).equals("489.30")));
        main.findViewById(R.id.txt_withdraw).performClick();
        WithdrawCashActivity withdraw = (WithdrawCashActivity) next();
        assertTrue(await(() -> text(withdraw, R.id.bank_msg_tv).equals("招商银行(尾号6688)")));
        withdraw.findViewById(R.id.withdraw_all_cash_btn).performClick();
        // Withdraw-all fills in the whole balance before the amount is overwritten with 100.
        assertEquals("489.30", text(withdraw, R.id.withdraw_cash_et));
        withdraw.amountEdit.setText("100");
        withdraw.withdrawButton.performClick();
        // idle lets the confirmation dialog show before it is read.
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(visibleTexts(dialog).contains("提现100.00元"));
        tapText(dialog, "确定");
        WithdrawRecordListActivity records = (WithdrawRecordListActivity) next();
        // Four records, with the new 100.00 request pending at row 0.
        assertTrue(await(() -> records.adapter.getItemCount() == 4));
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rec_withdraw_list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("100.00", ((TextView) row.findViewById(R.id.txt_withdraw_amount)).getText());
        assertEquals("待处理", ((TextView) row.findViewById(R.id.txt_withdraw_state)).getText());
        // Row 2 is a failed 50.00 withdrawal; its detail shows the failure note and hides the
        // result date.
        tapRow(list, 2);
        Activity detail = next();
        assertTrue(await(() -> text(detail, R.id.bank_name_tv).equals("招商银行(尾号6688)")));
        assertEquals("50.00", text(detail, R.id.withdraw_amount_tv));
        assertEquals("提现失败", text(detail, R.id.withdraw_status_tv));
        assertEquals("提现处理失败，请重新提现", text(detail, R.id.withdraw_result_lable_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.withdraw_result_date_tv).getVisibility());
        // back on the shop tab, which reloads on resume
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        // After the reload, the balance is 489.30 - 100 = 389.30.
        assertTrue(await(() -> text(main, R.id.txt_balance).equals("389.30")));
    }
}
