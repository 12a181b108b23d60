/*
 * Robolectric tests of the order tab at a tall screen size, so every row of a page is laid out and
 * can be read. Static helpers, also used by OrderRulesTest, read a row as "name state action", tap
 * a customer's row, read the notice a page shows, catch the toast a tap causes and confirm a
 * dialog. settle runs the main looper for 100 ms before any reading. Tests sign in to a store and
 * reach the list pages through the order ViewPager's adapter; they then check loading, paging,
 * refresh, retry after a failed request, row actions moving orders between tabs, the detail screen
 * and search. The API base is switched between an unreachable address and the test server through
 * the "o2o.api.base" system property.
 */
package com.bellatra.o2o.order.activity;

import static com.bellatra.o2o.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.event.IntValueModel;

import com.bellatra.o2o.R;
import com.bellatra.o2o.common.view.NoticeHelper;
import com.bellatra.o2o.store.activity.DWSelectStoreActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

/**
 * The order tab's jobs on the replacement server (store 徐汇店): lists, row actions, detail, search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderJobsTest {
    /**
     * The rows of the first tab for the store opened by openOrderTab, in list order; tests compare
     * against it whole or take slices of it.
     */
    static final List<String> CONFIRM = Arrays.asList("郑先生 待确认 接单", "周先生 待确认 接单", "李小姐 待确认 接单");
    private ShopServer server;
    /**
     * Set by each test's sign-in; pager, page and loads all read through it, so they can only run
     * after that.
     */
    private Activity main;

    @Before
    public void setUp() {
        server = startServer(0);
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    static String text(View root, int id) {
        // Throws if the id is missing under root or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<String> texts(Activity screen, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            // Looked up from the decor view, so any id on the window can be read.
            texts.add(text(screen.getWindow().getDecorView(), id));
        }
        return texts;
    }

    /** Runs the looper, frames included, so lists are laid out. */
    static void settle() {
        // Runs the main looper with its clock moved forward 100 ms, so posted frames and layout
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** "name state action" of each row laid out under root (a list page or a screen). */
    static List<String> rows(View root) {
        // Only laid-out children are read, so rows off screen are left out; the tall qualifier
        // keeps every row of a page on screen.
        settle();
        List<String> rows = new ArrayList<>();
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rec_order_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View action = row.findViewById(R.id.btn_order_delivery);
            // The action text is appended only when the button is visible; a row without an action
            // reads "name state".
            rows.add(text(row, R.id.txt_order_name) + " " + text(row, R.id.txt_order_state)
                    + (action.getVisibility() == View.VISIBLE ? " " + text(row, R.id.btn_order_delivery) : ""));
        }
        return rows;
    }

    /** Taps the view with text in the row of the named customer. */
    static void tapRow(View root, String name, String text) {
        ViewGroup list = (ViewGroup) root.findViewById(R.id.rec_order_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.txt_order_name))) {
                // tapText is limited to that one row, so the same button text in other rows is
                // never hit.
                assertTrue(tapText(list.getChildAt(i), text));
                return;
            }
        }
        fail("no row " + name);
    }

    static String notice(View root) {
        View notice = root.findViewWithTag(NoticeHelper.class);
        // The notice is the view tagged with the NoticeHelper class, and its message is read from
        // its second child. It returns null when the notice is absent or not visible, so tests can
        // assert that a page has no notice.
        return notice == null || notice.getVisibility() != View.VISIBLE ? null : ((TextView) ((ViewGroup) notice).getChildAt(1)).getText().toString();
    }

    static String toastAfter(Runnable tap) {
        // Reset first, so a toast left over from an earlier step cannot end the wait.
        ShadowToast.reset();
        tap.run();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static void confirmDialog(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is laid out before its message is read and its "确定" button tapped.
        settle();
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains(message));
        assertTrue(tapText(dialog.getWindow().getDecorView(), "确定"));
    }

    private ViewPager pager() {
        return (ViewPager) main.findViewById(R.id.order_viewpager);
    }

    private View page(int tab) {
        // The page view is read from the fragment the adapter's getItem returns for that tab.
        return ((FragmentPagerAdapter) pager().getAdapter()).getItem(tab).getView();
    }

    /** Loads each list page has sent. */
    private List<Integer> loads() {
        List<Integer> loads = new ArrayList<>();
        for (int tab = 0; tab < pager().getAdapter().getCount(); tab++) {
            // Reads each page fragment's field "loads" by reflection, as a count of the list loads
            // it has sent.
            loads.add(ReflectionHelpers.getField(((FragmentPagerAdapter) pager().getAdapter()).getItem(tab), "loads"));
        }
        return loads;
    }

    private void openOrderTab() {
        main = signIn(MERCHANT, ACCOUNT, PASSWORD, "徐汇店");
        // Switches the main screen to the order tab; the wait then holds until the first page
        // shows the expected rows.
        main.findViewById(R.id.order_selected_imgview).performClick();
        assertTrue(await(() -> rows(page(0)).equals(CONFIRM)));
    }

    @Test
    public void listsPerTypeFollowStorePageRefreshAndRetry() {
        main = signIn(MERCHANT, ACCOUNT, PASSWORD, "西湖店");
        // This store's first tab holds a single order, and tab 1 shows the empty notice.
        assertTrue(await(() -> rows(page(0)).equals(Arrays.asList("李小姐 待确认 接单"))));
        assertEquals("暂无订单", notice(page(1)));
        // a tap on the notice loads again: without the server it says why, with it the list is back
        System.setProperty("o2o.api.base", "http://127.0.0.1:1");
        // The failed retry shows the same text both as a toast and in the page's notice.
        assertEquals("网络连接失败，请检查网络", toastAfter(() -> page(1).findViewWithTag(NoticeHelper.class).performClick()));
        assertEquals("网络连接失败，请检查网络", notice(page(1)));
        System.setProperty("o2o.api.base", server.baseUrl());
        page(1).findViewWithTag(NoticeHelper.class).performClick();
        assertTrue(await(() -> "暂无订单".equals(notice(page(1)))));
        // another store chosen: the lists follow it
        ExpandableListView stores = (ExpandableListView) open(new Intent(main, DWSelectStoreActivity.class)).findViewById(R.id.store_listview);
        // The store list fills after its data arrives; populateItems then lays out its rows so
        // tapText can find the store.
        assertTrue(await(() -> stores.getCount() > 0));
        shadowOf(stores).populateItems();
        assertTrue(tapText(stores, "徐汇店"));
        assertTrue(await(() -> rows(page(0)).equals(CONFIRM)));
        // Tab 1 of the new store has orders, so its notice is gone.
        assertNull(notice(page(1)));

        // a shortcut asks for the list of all orders: 10 a page, the rest at the end of the list
        EventBus.getDefault().post(new IntValueModel(5));
        // The event switches the outer pager to page 1 (the order tab) and the order pager to page
        // 5.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.framework_viewpager)).getCurrentItem());
        assertEquals(5, pager().getCurrentItem());
        RecyclerView all = (RecyclerView) page(5).findViewById(R.id.rec_order_list);
        // Ten items is one full page; the wait also needs the expected order to be at the top.
        assertTrue(await(() -> all.getAdapter().getItemCount() == 10 && rows(page(5)).indexOf("冯先生 待付款") == 0));
        all.scrollBy(0, 100000);
        // 17 means a second page of 7, and nothing more loads after it.
        assertTrue(await(() -> all.getAdapter().getItemCount() == 17));

        // pull to refresh without the server keeps the rows and says why; with it, page 1 again
        System.setProperty("o2o.api.base", "http://127.0.0.1:1");
        PtrClassicFrameLayout ptr = (PtrClassicFrameLayout) page(5).findViewById(R.id.ptr_refresh_layout);
        // no header animation: the test clock stands still while the looper idles
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        // Also drops the minimum time the loading header stays up.
        ptr.setLoadingMinTime(0);
        assertEquals("网络连接失败，请检查网络", toastAfter(ptr::autoRefresh));
        // The failed refresh leaves all 17 loaded rows in place.
        assertEquals(17, all.getAdapter().getItemCount());
        System.setProperty("o2o.api.base", server.baseUrl());
        ptr.autoRefresh();
        // The wait also needs the refresh to have ended, so no header is left open before the next
        // test.
        assertTrue(await(() -> all.getAdapter().getItemCount() == 10 && !ptr.isRefreshing()));
    }

    @Test
    public void rowActionsMoveOrdersBetweenTabs() {
        openOrderTab();
        // Counts before the action, so the check below needs exactly one more load on every page.
        List<Integer> before = loads();
        assertEquals("接单成功", toastAfter(() -> tapRow(page(0), "郑先生", "接单")));
        // The accepted order leaves the first tab, which keeps the other two rows.
        assertTrue(await(() -> rows(page(0)).equals(CONFIRM.subList(1, 3))));
        // every list reloads, once
        for (int tab = 0; tab < before.size(); tab++) {
            assertEquals(before.get(tab) + 1, (int) loads().get(tab));
        }
        // The accepted order now shows in tab 2 with the ship action.
        assertTrue(await(() -> rows(page(2)).equals(Arrays.asList("郑先生 待上门 发货", "孙女士 待上门 发货", "钱先生 待收款 收款"))));
        assertEquals("发货成功", toastAfter(() -> tapRow(page(2), "郑先生", "发货")));
        // After shipping, the same order moves to the collect state and stays at the top of tab 2.
        assertTrue(await(() -> rows(page(2)).indexOf("郑先生 待收款 收款") == 0));
        assertEquals("收款成功", toastAfter(() -> tapRow(page(2), "郑先生", "收款")));
        // After collecting, it heads tab 4 as finished and tab 2 keeps two rows.
        assertTrue(await(() -> rows(page(4)).indexOf("郑先生 已完成") == 0 && rows(page(2)).size() == 2));

        assertTrue(await(() -> rows(page(1)).equals(Arrays.asList("吴女士 待发货 发货", "张先生 待核销 核销", "冯先生 待核销 核销", "赵女士 退款中 同意"))));
        assertEquals("发货成功", toastAfter(() -> tapRow(page(1), "吴女士", "发货")));
        // The shipped order leaves tab 1, leaving three rows.
        assertTrue(await(() -> rows(page(1)).size() == 3));
        assertEquals("核销成功", toastAfter(() -> tapRow(page(1), "张先生", "核销")));
        assertTrue(await(() -> rows(page(1)).equals(Arrays.asList("冯先生 待核销 核销", "赵女士 退款中 同意"))));

        // Agreeing to a refund first asks for confirmation; the toast comes only after the dialog
        // is confirmed.
        tapRow(page(3), "赵女士", "同意");
        assertEquals("已同意退款", toastAfter(() -> confirmDialog("确定同意退款？")));
        // The refund order leaves both tab 3, which then shows its empty notice, and tab 1.
        assertTrue(await(() -> "暂无订单".equals(notice(page(3)))));
        assertTrue(await(() -> rows(page(1)).equals(Arrays.asList("冯先生 待核销 核销"))));
    }

    @Test
    public void detailShowsOrderActsAndRefreshesItsList() {
        openOrderTab();
        // A tap on the name text opens the detail. nextIntent returns the intent, and open starts
        // it here so the test has the screen.
        tapRow(page(0), "李小姐", "李小姐");
        Intent intent = nextIntent();
        assertEquals("5001", intent.getStringExtra("order_id"));
        Activity detail = open(intent);
        assertTrue(await(() -> detail.findViewById(R.id.container_order_content).isShown()));
        assertEquals(Arrays.asList("到店订单", "待确认", "李小姐", "金卡会员", "13900000001", "168.00", "-10.00", "￥158.00",
                        "微信支付", "平台代收", "实付（共1件商品）", "￥158.00", "拒绝", "接单"),
                texts(detail, R.id.title_textview, R.id.txt_order_state, R.id.txt_username, R.id.user_vip, R.id.txt_phone,
                        R.id.txt_goods_amounts, R.id.txt_store_discount, R.id.order_amount, R.id.pay_type_label,
                        R.id.txt_pay_label, R.id.txt_realpay_label, R.id.txt_realpay_amount, R.id.btn_cancel, R.id.btn_confirm));
        // This in-store order shows a consume time and no address.
        assertTrue(detail.findViewById(R.id.ll_consume_time).isShown());
        assertFalse(detail.findViewById(R.id.ll_address).isShown());
        assertEquals("双人套餐", text(((RecyclerView) detail.findViewById(R.id.view_goods_list)).getChildAt(0), R.id.goods_name));

        detail.findViewById(R.id.btn_cancel).performClick();
        assertEquals("拒单成功", toastAfter(() -> confirmDialog("确定拒绝该订单？")));
        // Refusing through the confirm dialog shows the toast and closes the detail.
        assertTrue(detail.isFinishing());
        // the lists hear of it at once: the order leaves 待确认 and shows under 全部 as closed
        assertTrue(await(() -> rows(page(0)).equals(CONFIRM.subList(0, 2))));
        assertTrue(await(() -> rows(page(5)).contains("李小姐 已关闭")));
        // Passes the detail's result back to main as on return; the lists must stay the same as
        // after the immediate update, with no second change.
        shadowOf(main).receiveResult(intent, shadowOf(detail).getResultCode(), null);
        assertTrue(await(() -> rows(page(0)).equals(CONFIRM.subList(0, 2))));
    }

    @Test
    public void searchByConditionOrTextAndActOnResults() {
        openOrderTab();
        main.findViewById(R.id.img_search_order).performClick();
        Activity search = next();
        assertTrue(search instanceof SearchOrderActivity);
        View screen = search.getWindow().getDecorView();
        // Tapping a condition writes it into the search field and lists the orders that match it.
        assertTrue(tapText(screen, "待确认"));
        assertEquals("待确认", text(screen, R.id.edt_search_content));
        assertTrue(await(() -> rows(screen).equals(CONFIRM)));

        TextView field = (TextView) search.findViewById(R.id.edt_search_content);
        field.setText("");
        // Clearing the field brings back the condition buttons and removes the result list.
        assertTrue(await(() -> screen.findViewById(R.id.btn_type_store) != null && screen.findViewById(R.id.rec_order_list) == null));
        // Typed one character at a time, so any text watcher sees each change as from a keyboard.
        for (char c : "13900000003".toCharArray()) {
            field.append(String.valueOf(c));
        }
        // The number matches two orders of the same customer.
        assertTrue(await(() -> rows(screen).equals(Arrays.asList("赵女士 退款中 同意", "赵女士 已关闭"))));
        tapRow(screen, "赵女士", "同意");
        assertEquals("已同意退款", toastAfter(() -> confirmDialog("确定同意退款？")));
        // After the refund is agreed, both results read as closed.
        assertTrue(await(() -> rows(screen).equals(Arrays.asList("赵女士 已关闭", "赵女士 已关闭"))));
        // results page as the lists do
        field.setText("2024000");
        RecyclerView results = (RecyclerView) screen.findViewById(R.id.rec_order_list);
        // Search results load 10 first and 17 after scrolling to the end, as the lists do.
        assertTrue(await(() -> results.getAdapter().getItemCount() == 10));
        results.scrollBy(0, 100000);
        assertTrue(await(() -> results.getAdapter().getItemCount() == 17));
    }
}
