/*
 * Robolectric tests of the rules the order screens rest on. The first test builds order beans from
 * short JSON and binds them to OrderAdapter rows made by hand, without a RecyclerView; each row's
 * badge, state, action button, the tag its click reports and the address line are checked against
 * a table. The second starts its own server, opens OrderDetailsActivity for known order ids and
 * checks title, state, buttons, amounts and the result of each action. It then checks the refusal
 * a stale screen gets and a reply that has a message but no code. Helpers text, open, toastAfter
 * and confirmDialog come from OrderJobsTest and AppDriver.
 */
package com.bellatra.o2o.order.activity;

import static com.bellatra.o2o.AppDriver.*;
import static com.bellatra.o2o.order.activity.OrderJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.order.OrderAdapter;

import com.alibaba.fastjson.JSON;
import com.bellatra.o2o.R;
import com.bellatra.o2o.order.bean.OrderDetailBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/**
 * The rules the order screens rest on: a row's badge, state and one action by its statuses and
 * type; the detail's state label, buttons, amounts and each action by state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderRulesTest {

    private static OrderDetailBean order(String returnStatus, String status, String type, String card) {
        // Builds the bean from fastjson's lenient JSON with unquoted keys and single-quoted
        // values, filling only the fields the row rules read. The arguments are inserted as they
        // are, so a value holding a quote would break the JSON.
        return JSON.parseObject("{return_status:'" + returnStatus + "',order_status:'" + status + "',order_type:'" + type
                + "',user_name:'顾客',member_info:{card_name:'" + card + "'}}", OrderDetailBean.class);
    }

    @Test
    public void rowStateBadgeAndActionByStatusesAndType() {
        // return status, order status, type → badge, state, action (tag) or none
        String[][] cases = {
                {"1", "3", "1", "店", "退款中", "同意", "tag_order_agree"},
                {"0", "1", "1", "店", "待付款", null, null},
                {"0", "2", "1", "店", "待确认", "接单", "tag_order_confirm"},
                {"0", "6", "2", "外", "待确认", "接单", "tag_order_confirm"},
                {"0", "3", "2", "外", "待发货", "发货", "tag_order_send"},
                {"0", "3", "1", "店", "待核销", "核销", "tag_order_check"},
                {"0", "3", "3", "付", "待核销", "核销", "tag_order_check"},
                {"0", "4", "8", "付", "已完成", null, null},
                {"0", "5", "1", "店", "已关闭", null, null},
                {"0", "7", "2", "外", "待上门", "发货", "tag_confirm_send"},
                {"0", "8", "2", "外", "待收款", "收款", "tag_confirm_gathering"},
                {"0", "9", "1", "店", "未知", null, null},
        };
        List<OrderDetailBean> orders = new ArrayList<>();
        for (String[] c : cases) {
            orders.add(order(c[0], c[1], c[2], ""));
        }
        final List<String> tapped = new ArrayList<>();
        // The adapter is driven directly: rows are created and bound by hand, and no list lays
        // them out.
        OrderAdapter adapter = new OrderAdapter(RuntimeEnvironment.getApplication());
        adapter.setOnOrderActionListener(new OrderAdapter.OnOrderActionListener() {
            @Override
            public void onActionClick(String action, OrderDetailBean order) {
                // Records the tag of each action the row's button reports.
                tapped.add(action);
            }

            @Override
            public void onOrderClick(int position, OrderDetailBean order) {
            }
        });
        adapter.setOrders(orders);
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < cases.length; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, i);
            adapter.onBindViewHolder(holder, i);
            View row = holder.itemView;
            View action = row.findViewById(R.id.btn_order_delivery);
            // Cleared for each row, so a tag recorded for an earlier row is never counted here.
            tapped.clear();
            // Clicked even when the button is hidden, so a row without an action must report
            // nothing at all.
            action.performClick();
            assertEquals(Arrays.asList(cases[i][3], cases[i][4], cases[i][5], cases[i][6]),
                    Arrays.asList(text(row, R.id.txt_order_label), text(row, R.id.txt_order_state),
                            action.getVisibility() == View.VISIBLE ? text(row, R.id.btn_order_delivery) : null,
                            tapped.isEmpty() ? null : tapped.get(0)));
            // The address line shows only for type "2" orders.
            assertEquals("2".equals(cases[i][2]), row.findViewById(R.id.txt_order_address).getVisibility() == View.VISIBLE);
        }

        // a row shown again for another order: the member card shows once the order has one
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        // The first case has an empty card name, so the identity label is GONE.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.txt_order_identity).getVisibility());
        adapter.setOrders(Arrays.asList(order("0", "2", "1", "金卡会员")));
        // The same holder is bound again to a carded order, as a recycled row would be, and must
        // now show the card.
        adapter.onBindViewHolder(holder, 0);
        assertTrue(holder.itemView.findViewById(R.id.txt_order_identity).getVisibility() == View.VISIBLE);
        assertEquals("金卡会员", text(holder.itemView, R.id.txt_order_identity));
    }


    private static Activity detail(Activity main, String orderId) {
        Activity detail = open(new Intent(main, OrderDetailsActivity.class).putExtra("order_id", orderId));
        // Waits for the content to show, which marks that the order has loaded.
        assertTrue(await(() -> detail.findViewById(R.id.container_order_content).isShown()));
        return detail;
    }

    private static List<String> buttons(Activity detail) {
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.btn_cancel, R.id.btn_confirm}) {
            // isShown also needs every parent to be visible, so buttons inside a hidden container
            // are left out.
            if (detail.findViewById(id).isShown()) {
                texts.add(text(detail.getWindow().getDecorView(), id));
            }
        }
        return texts;
    }

    @Test
    public void detailLabelsAmountsAndActionsByState() {
        // This test starts its own server and stops it in finally, even when an assert fails.
        ShopServer server = startServer(0);
        try {
            Activity main = signIn(MERCHANT, ACCOUNT, PASSWORD, "徐汇店");
            // order → title, state, buttons
            String[][] states = {
                    {"5010", "到店订单", "退款中", "拒绝", "同意"},
                    {"5002", "到店订单", "待核销", "核销"},
                    {"5004", "上门订单", "待发货", "发货"},
                    {"5003", "上门订单", "待确认", "拒绝", "接单"},
                    {"5006", "上门订单", "待上门", "发货"},
                    {"5007", "上门订单", "待收款", "拒绝", "收款"},
                    {"5011", "到店订单", "待付款"},
                    {"5008", "到店订单", "已完成"},
                    {"5014", "到店订单", "已关闭"},
                    {"5012", "优惠买单", "已完成"},
            };
            for (String[] s : states) {
                Activity detail = detail(main, s[0]);
                List<String> seen = new ArrayList<>(texts(detail, R.id.title_textview, R.id.txt_order_state));
                seen.addAll(buttons(detail));
                // subList(1, ...) drops the order id, leaving the title, state and buttons in
                // screen order.
                assertEquals(Arrays.asList(s).subList(1, s.length), seen);
            }
            // A closed order also shows the reason it was closed.
            assertEquals("商家已拒单", text(detail(main, "5014").getWindow().getDecorView(), R.id.order_close_state));
            // member discount, deductions and totals; a discount package's own section
            assertEquals(Arrays.asList("133.00", "-5.00", "-5.00", "9.5折", "￥128.00", "-20.00", "实付（共1件商品）", "￥103.00"),
                    texts(detail(main, "5008"), R.id.txt_goods_amounts, R.id.txt_store_discount, R.id.txt_vip_discount,
                            R.id.txt_vip_rate, R.id.order_amount, R.id.txt_consume_amount, R.id.txt_realpay_label, R.id.txt_realpay_amount));
            Activity pack = detail(main, "5012");
            assertEquals(Arrays.asList("62.50", "随机立减", "-2.50", "-10.00", "￥60.00", "￥47.50"),
                    texts(pack, R.id.txt_discount_amount, R.id.txt_discount_name, R.id.txt_discount_voucher,
                            R.id.txt_discount_consume, R.id.discount_order_amount, R.id.txt_discount_realpay));
            // A discount-package order hides the goods section.
            assertFalse(pack.findViewById(R.id.container_order_goods).isShown());
            // The delivery fee shown for this delivery order.
            assertEquals("5.00", text(detail(main, "5004").getWindow().getDecorView(), R.id.txt_send_pay));

            // a detail left open while the order changed: the server's refusal, the screen stays
            Activity stale = detail(main, "5003");
            // order, button, confirm dialog → toast
            String[][] actions = {
                    {"5010", "拒绝", "确定拒绝退款？", "已拒绝退款"},
                    {"5002", "核销", null, "核销成功"},
                    {"5004", "发货", null, "发货成功"},
                    {"5003", "接单", null, "接单成功"},
                    {"5006", "发货", null, "发货成功"},
                    {"5006", "收款", null, "收款成功"},
                    {"5007", "拒绝", "确定取消收款？", "处理成功"},
            };
            // Each action opens a fresh detail, taps the button inside the button container and
            // confirms the dialog when there is one. It then checks the toast, that the detail
            // finishes and that it returns RESULT_OK.
            for (String[] a : actions) {
                Activity detail = detail(main, a[0]);
                String toast = toastAfter(() -> {
                    assertTrue(tapText(detail.findViewById(R.id.ll_container_btn), a[1]));
                    if (a[2] != null) {
                        confirmDialog(a[2]);
                    }
                });
                assertEquals(a[3], toast);
                assertTrue(detail.isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
            }
            // The stale screen shows the server's refusal and stays open.
            assertEquals("订单状态已变更，请刷新后重试", toastAfter(() -> stale.findViewById(R.id.btn_confirm).performClick()));
            assertFalse(stale.isFinishing());
            // a reply without a code is no success
            new GenericStatusCallback((OrderDetailsActivity) stale, "处理成功").onResponse(JSON.parseObject("{\"msg\":\"系统繁忙\"}"));
            assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
            assertFalse(stale.isFinishing());
        } finally {
            // The server is stopped here rather than in an @After, since it belongs to this test
            // alone.
            server.stop();
        }
    }
}
