/*
 * Checks the rules the cashier screens follow, using single screens opened with hand-made intents.
 * It covers amount validation in the quick amount dialog and both collect buttons, and the
 * five-amount cap of AmountListAdapter. It also covers how CashierConfirmActivity splits a payment
 * between consumption credit, balance and cash, and how CashDetailsArrayRequestCallback adds day
 * headers and tracks the last id as pages arrive. The helpers build the inputs: confirm fills a
 * ScanInfoBean, page makes cash rows whose day and total follow their id, and shape flattens the
 * list so it can be compared.
 */
package com.bellatra.o2o.store.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.list.AmountListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bellatra.o2o.AppDriver;
import com.bellatra.o2o.R;
import com.bellatra.o2o.store.model.Cash;
import com.bellatra.o2o.store.model.ScanInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the cashier jobs rest on: amount checks, at most five quick amounts, deductions, cash list paging and day headers. */
@RunWith(RobolectricTestRunner.class)
public class CashierRulesTest {

    /**
     * Sets the target class on the given intent and opens it through AppDriver, so the extras the
     * caller set travel with it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        return type.cast(AppDriver.open(extras.setClass(RuntimeEnvironment.getApplication(), type)));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void amountChecksOfQuickAmountDialogAndCollectButtons() {
        CashierActivity cashier = open(CashierActivity.class, new Intent());
        cashier.showAmountDialog();
        Dialog dialog = cashier.inputDialog;
        // Empty, zero, negative, non-numeric and lone-dot input all get the same toast and leave
        // the dialog open.
        for (String bad : new String[] {"", "0", "-5", "abc", "."}) {
            assertEquals(bad, "输入金额有误", CashierJobsTest.enter(cashier, dialog, bad));
            assertTrue(dialog.isShowing());
        }
        for (String amount : new String[] {"", "0", "￥."}) {
            cashier.amountEdit.setText(amount);
            ShadowToast.reset();
            cashier.customerScan(null);
            // An empty field gets the verify message, while zero and a currency sign with only a
            // dot get the illegal message; no activity is started in either case.
            assertEquals(cashier.getString(amount.isEmpty() ? R.string.cashier_amount_verify : R.string.cashier_amount_illegal),
                    ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(cashier).getNextStartedActivity());
        }
        // 我扫顾客 checks the same after the permission
        cashier.scanCustomer(null);
        Intent ask = shadowOf(cashier).getNextStartedActivity();
        ShadowToast.reset();
        shadowOf(cashier).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(cashier.getString(R.string.cashier_amount_illegal), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cashier).getNextStartedActivity());
    }

    @Test
    public void atMostFiveQuickAmounts() {
        AmountListAdapter adapter = new AmountListAdapter(open(CashierActivity.class, new Intent()), null);
        // A null list yields only the add tile.
        assertEquals(Arrays.asList("+"), adapter.getItems());
        adapter.replaceItems(new ArrayList<>(Arrays.asList("1", "2", "3", "4")));
        // With four amounts the fifth item is "+-"; with five, the add part drops and only "-"
        // follows.
        assertEquals("+-", adapter.getItems().get(4));
        adapter.replaceItems(new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5")));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "-"), adapter.getItems());
    }

    private static CashierConfirmActivity confirm(String amount, String random, String consumption, String balance) {
        // Only name and card_name come from JSON; the three amounts are set as strings.
        ScanInfoBean scan = JSON.parseObject("{name:'李小姐',card_name:''}", ScanInfoBean.class);
        scan.setRandom(random);
        scan.setConsumption(consumption);
        scan.setBalance(balance);
        return open(CashierConfirmActivity.class, new Intent().putExtra("scan_info", scan).putExtra("amount", amount).putExtra("scan_code", "1"));
    }

    private static List<String> deductions(Activity confirm) {
        // The cash amount counts as "none" unless its row is VISIBLE, which covers both INVISIBLE
        // and GONE.
        View cash = confirm.findViewById(R.id.container_cashier_amount);
        return Arrays.asList(text(confirm, R.id.txt_consume_amount), text(confirm, R.id.txt_balance_amount),
                cash.getVisibility() == View.VISIBLE ? text(confirm, R.id.txt_gathering_amount) : "none");
    }

    @Test
    public void deductionsAndCashRemainderFollowTheBoxes() {
        // payable 100 - 5.5 = 94.5: consumption first, the balance covers what it leaves
        CashierConfirmActivity confirm = confirm("100", "5.5", "50", "30");
        assertEquals("-￥5.50", text(confirm, R.id.txt_random_amount));
        // Consumption takes 50 of 94.5, leaving 44.5, and the balance covers 30 of that, so 14.50
        // is collected in cash.
        assertEquals(Arrays.asList("-￥50.00", "-￥30.00", "14.50"), deductions(confirm));
        CheckBox consume = (CheckBox) confirm.findViewById(R.id.checkbox_consume);
        consume.setChecked(false);
        // Without consumption, the balance takes 30 of 94.5, leaving 64.50 in cash; with neither
        // box checked all 94.50 is cash, and with consumption alone 44.50 is.
        assertEquals(Arrays.asList("-￥0.00", "-￥30.00", "64.50"), deductions(confirm));
        ((CheckBox) confirm.findViewById(R.id.checkbox_balance)).setChecked(false);
        assertEquals(Arrays.asList("-￥0.00", "-￥0.00", "94.50"), deductions(confirm));
        consume.setChecked(true);
        assertEquals(Arrays.asList("-￥50.00", "-￥0.00", "44.50"), deductions(confirm));

        // no reduction, no consumption credit, a balance above the amount: nothing left in cash
        confirm = confirm("100", "0", "0", "120");
        // A zero reduction hides its row and zero consumption disables its box; the balance of 120
        // is capped at the amount of 100.
        assertEquals(View.GONE, confirm.findViewById(R.id.container_random_subtract).getVisibility());
        assertFalse(((CheckBox) confirm.findViewById(R.id.checkbox_consume)).isEnabled());
        assertEquals(Arrays.asList("-￥0.00", "-￥100.00", "none"), deductions(confirm));
        assertEquals(View.GONE, confirm.findViewById(R.id.pay_type_user).getVisibility());
    }

    private static JSONArray page(int... ids) {
        JSONArray page = new JSONArray();
        for (int id : ids) {
            // id / 10 sets both the day digit and the day total: 32 falls on day 03 with a total
            // of 3, and 2 falls on day 00 with a total of 0. pay_time is the id itself.
            page.add(JSON.parseObject("{id:" + id + ",time:'2024-05-0" + (id / 10) + "',total_amount:" + id / 10 + ",pay_time:" + id + "}"));
        }
        return page;
    }

    private static List<String> shape(List<Cash> rows) {
        List<String> shape = new ArrayList<>();
        for (Cash c : rows) {
            // Header rows become day=total, taking time from index 8 on; other rows become their
            // id.
            shape.add(c.getIsGroup() == 1 ? c.getTime().substring(8) + "=" + (int) c.getTotal_amount() : String.valueOf(c.getId()));
        }
        return shape;
    }

    @Test
    public void cashListPagesByLastIdUnderOneHeaderPerDay() {
        CashDetailsListActivity list = open(CashDetailsListActivity.class, new Intent());
        new CashDetailsArrayRequestCallback(list, false, true).onArrayData(page(32, 31, 22, 12));
        // The first page opens a header for each new day, and pageIndex becomes the last row's id,
        // 12.
        assertEquals(Arrays.asList("03=3", "32", "31", "02=2", "22", "01=1", "12"), shape(list.cashAdapter.getCashes()));
        assertEquals(12, list.pageIndex);
        // the next page continues day 01 without a second header
        new CashDetailsArrayRequestCallback(list, false, false).onArrayData(page(11, 2));
        // 11 joins the existing header of day 01 without a new one, while 2 starts day 00 with its
        // own header.
        assertEquals(Arrays.asList("03=3", "32", "31", "02=2", "22", "01=1", "12", "11", "00=0", "2"), shape(list.cashAdapter.getCashes()));
        assertEquals(2, list.pageIndex);
        // An empty page changes nothing: pageIndex stays 2 and the ten items remain.
        new CashDetailsArrayRequestCallback(list, false, false).onArrayData(new JSONArray());
        assertEquals(2, list.pageIndex);
        assertEquals(10, list.cashAdapter.getItemCount());
    }
}
