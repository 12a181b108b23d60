/*
 * Drives the signed-in app against a local ShopServer through the shop tab: home figures and store
 * switching, the cashier's quick amount grid, collecting by scanning the customer's code,
 * collecting by showing the shop's code, and the cash details list. Every test gets a fresh server
 * and a sign-in with the first store chosen, and tearDown stops that server. The helpers wrap
 * screen steps. openCashier waits for the amount grid, and openScanner walks through the camera
 * permission. showCode feeds preview frames until the scan screen closes, and collectCent books
 * payments straight through ApiManager so the cash list has rows to page.
 */
package com.bellatra.o2o.store.activity;

import static com.bellatra.o2o.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import account.ui.StoreFragment;
import api.ApiManager;
import app.callback.ApiCallback;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import com.bellatra.o2o.store.model.Cash;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Issue 7 jobs 1-5 from the shop tab: shop home, quick amounts, both ways to collect, cash details. */
@RunWith(RobolectricTestRunner.class)
public class CashierJobsTest {
    /**
     * The payment code the customer shows in the scan tests; showCode draws it as a QR code into
     * camera frames.
     */
    private static final String CUSTOMER = "286612345678901234";
    private ShopServer server;
    /**
     * The activity signIn lands on; home() looks in it for the shop tab's fragment.
     */
    private Activity main;

    @Before
    public void setUp() {
        // The server is kept in a field so that tearDown stops this same instance after every
        // test, whether it passed or failed.
        server = startServer(0);
        main = signIn(MERCHANT, ACCOUNT, PASSWORD, "西湖店");
    }

    @After
    public void tearDown() {
        stopServer(server);
    }

    /**
     * Returns the view of the first StoreFragment held by the main activity's support fragment
     * manager, or null when there is none, so callers then fail with a NullPointerException.
     */
    private View home() {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Reads a text inside the row the layout manager holds at that adapter position;
     * findViewByPosition gives null for a row that is not laid out, so callers scroll or await
     * first.
     */
    private static String cell(RecyclerView list, int position, int id) {
        return text(list.getLayoutManager().findViewByPosition(position), id);
    }

    /**
     * Fails the test at once when no view showing the string resource's text could be tapped.
     */
    private static void tap(Activity screen, int text) {
        assertTrue(tapText(screen.getWindow().getDecorView(), screen.getString(text)));
    }

    /**
     * Two decimals, as the screens show money: 44.5 becomes 44.50.
     */
    private static String money(double value) {
        return String.format("%.2f", value);
    }

    /**
     * Waits until the quick amounts have loaded, meaning more tiles than the lone add tile, and
     * the grid has a child for every adapter item, so the tile helpers can index children safely.
     */
    private CashierActivity openCashier() {
        home().findViewById(R.id.txt_cashier).performClick();
        CashierActivity cashier = (CashierActivity) next();
        assertTrue(await(() -> cashier.amountAdapter.getCount() > 1 && laidOut(cashier)));
        return cashier;
    }

    /**
     * True once the grid has created a child view for each adapter item; grid children lag behind
     * adapter changes.
     */
    private static boolean laidOut(CashierActivity cashier) {
        return cashier.amountGridView.getChildCount() == cashier.amountAdapter.getCount();
    }

    @Test
    public void shopHomeShowsStoreFollowsSwitchAndOpensEntries() {
        View home = home();
        // The balance is awaited because it arrives from the server after sign-in; the first store
        // starts with 80.00 in both balance and total income.
        assertTrue(await(() -> "80.00".equals(text(home, R.id.txt_balance))));
        assertEquals(Arrays.asList("西湖店", "80.00"), Arrays.asList(text(home, R.id.txt_store_name), text(home, R.id.txt_all_income)));
        home.findViewById(R.id.txt_income).performClick();
        // Each entry passes the figure it was opened with as a double extra: total income goes to
        // the income list, and the balance goes to withdrawal.
        Intent income = nextIntent();
        assertEquals(IncomeListActivity.class.getName(), income.getComponent().getClassName());
        assertEquals(80.0, income.getDoubleExtra("all_income", 0), 0.001);
        home.findViewById(R.id.txt_withdraw).performClick();
        Intent withdraw = nextIntent();
        assertEquals(WithdrawCashActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals(80.0, withdraw.getDoubleExtra("balance", 0), 0.001);

        main.findViewById(R.id.ll_choose_store).performClick();
        Activity select = next();
        ExpandableListView stores = (ExpandableListView) select.findViewById(R.id.store_listview);
        await(() -> stores.getCount() > 0);
        // populateItems makes the shadow list create its rows, so tapText can find the second
        // store's name.
        shadowOf(stores).populateItems();
        assertTrue(tapText(stores, "徐汇店"));
        // The home tab follows the new store, where balance 489.30 and total income 789.30 differ,
        // so each field is checked on its own.
        assertTrue(await(() -> "489.30".equals(text(home, R.id.txt_balance))));
        assertEquals(Arrays.asList("徐汇店", "789.30"), Arrays.asList(text(home, R.id.txt_store_name), text(home, R.id.txt_all_income)));
        home.findViewById(R.id.txt_cashier).performClick();
        assertEquals(CashierActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    private static Dialog tapPlus(CashierActivity cashier) {
        // The last grid tile is always the add/delete tile. The returned dialog field may still
        // point to an earlier, closed dialog when the tap opened none.
        cashier.amountGridView.getChildAt(cashier.amountGridView.getChildCount() - 1).findViewById(R.id.plus_singnal_btn).performClick();
        return cashier.inputDialog;
    }

    /** Types amount into the add dialog and confirms; the toast it gave, if any, once the grid settles. */
    static String enter(CashierActivity cashier, Dialog dialog, String amount) {
        // Reset first, so a toast from an earlier step cannot count as this entry's answer.
        ShadowToast.reset();
        // A copy of the items taken before confirming; a change in the adapter's list shows that
        // the amount was added.
        List<String> before = Arrays.asList(cashier.amountAdapter.getItems().toArray(new String[0]));
        ((TextView) dialog.findViewById(R.id.add_money_constant)).setText(amount);
        dialog.findViewById(R.id.add_money_sure).performClick();
        // Ends on either a toast, or a changed list that the grid has caught up with. The await
        // result is not asserted, so a timeout with no toast returns null just like a quiet
        // success.
        await(() -> ShadowToast.getTextOfLatestToast() != null || !before.equals(cashier.amountAdapter.getItems()) && laidOut(cashier));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void quickAmountsFillAddUpToFiveAndDelete() {
        CashierActivity cashier = openCashier();
        // The server's two quick amounts come first; the last tile reads "+-" while there are
        // fewer than five amounts.
        assertEquals(Arrays.asList("30.00", "88.00", "+-"), cashier.amountAdapter.getItems());
        cashier.amountGridView.getChildAt(1).findViewById(R.id.item_btn).performClick();
        // Tapping a tile puts its amount, prefixed with the currency sign, into the amount field.
        assertEquals("￥88.00", cashier.amountEdit.getText().toString());

        Dialog dialog = tapPlus(cashier);
        // Zero is refused with a toast and the dialog stays open for another try; a valid amount
        // closes it.
        assertEquals("输入金额有误", enter(cashier, dialog, "0"));
        assertTrue(dialog.isShowing());
        assertNull(enter(cashier, dialog, "12"));
        assertFalse(dialog.isShowing());
        // Amounts come back with two decimals: 13.5 is shown as 13.50.
        assertNull(enter(cashier, tapPlus(cashier), "13.5"));
        assertNull(enter(cashier, tapPlus(cashier), "14"));
        assertEquals(Arrays.asList("30.00", "88.00", "12.00", "13.50", "14.00", "-"), cashier.amountAdapter.getItems());

        // at five the last tile is "-": it shows the delete badges instead of the dialog
        tapPlus(cashier);
        assertFalse(dialog.isShowing());
        // The delete badge is taken to be the last child of the first tile's frame layout.
        ViewGroup first = (ViewGroup) cashier.amountGridView.getChildAt(0).findViewById(R.id.item_framlayout);
        View badge = first.getChildAt(first.getChildCount() - 1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        // Deleting the first amount leaves four amounts plus the "+-" tile, five items in all.
        assertTrue(await(() -> cashier.amountAdapter.getCount() == 5));
        assertEquals(Arrays.asList("88.00", "12.00", "13.50", "14.00", "+-"), cashier.amountAdapter.getItems());
    }

    /** From the cashier: an amount, 我扫顾客, the camera permission, then the scanner. */
    private static CashierScanActivity openScanner(CashierActivity cashier, String amount) {
        cashier.amountEdit.setText(amount);
        tap(cashier, R.string.store_scan_customer);
        Intent ask = nextIntent();
        // The permission is granted before the request screen opens. Its result code is then
        // handed back to the cashier as the answer to the request intent.
        shadowOf(cashier.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity permission = open(ask);
        shadowOf(cashier).receiveResult(ask, shadowOf(permission).getResultCode(), null);
        CashierScanActivity scan = (CashierScanActivity) next();
        // surfaceCreated is called directly with the preview's holder, so the scanner proceeds as
        // if its surface had appeared.
        scan.surfaceCreated(scan.surfaceView.getHolder());
        return scan;
    }

    /** The customer's code held before the camera: preview frames (NV21) showing it until the scanner goes on. */
    private static Activity showCode(CashierScanActivity scan, String code) throws Exception {
        Point res = scan.getCameraManager().getCameraResolution();
        Rect rect = scan.getFramingRect();
        // NV21 is a full-size luma plane followed by half as many chroma bytes; for 1280x720 that
        // is 921600 + 460800 = 1382400 bytes.
        byte[] frame = new byte[res.x * res.y * 3 / 2];
        // All 0xFF makes the luma plane white; only the luma bytes of dark modules are then set to
        // 0.
        Arrays.fill(frame, (byte) 0xFF);
        // The code is 20 pixels smaller than the rect's shorter side, which leaves a 10-pixel
        // white margin on each side.
        int size = Math.min(rect.width(), rect.height()) - 20;
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size);
        // upright inside the scan rect; the frame itself is in the camera's landscape axes
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (qr.get(x, y)) {
                    // Code column x becomes a frame row counted up from the bottom, and code row y
                    // becomes a frame column. With rect.left and rect.top both 0, module (0,0)
                    // lands at row res.y - 11, column 10, matching the margin.
                    frame[(res.y - 11 - rect.left - x) * res.x + rect.top + 10 + y] = 0;
                }
            }
        }
        // a frame goes to the scanner whenever it asks for one, until the server's answer closes it
        assertTrue(await(() -> {
            scan.getCameraManager().onPreviewFrame(frame, null);
            return scan.isFinishing();
        }));
        // The confirm screen the scanner opened once the server answered.
        return next();
    }

    @Test
    public void collectByScanningCustomerCode() throws Exception {
        Camera.Parameters camera = Camera.open(0).getParameters();
        // The shadow parameters get two flash modes so the lamp button has something to switch
        // between; the test reads the mode back from this same object.
        shadowOf(camera).setSupportedFlashModes("off", "torch");
        CashierActivity cashier = openCashier();
        CashierScanActivity scan = openScanner(cashier, "100");
        assertEquals("￥100", text(scan, R.id.txt_amount));
        // the lamp switches the torch and scanning goes on
        scan.findViewById(R.id.right_imgview).performClick();
        assertEquals("torch", camera.getFlashMode());
        scan.findViewById(R.id.right_imgview).performClick();
        assertEquals("off", camera.getFlashMode());
        Activity confirm = showCode(scan, CUSTOMER);
        // Cancelling on the confirm screen closes the confirm, scan and cashier screens together.
        tap(confirm, R.string.store_cancel_cashier);
        assertTrue(confirm.isFinishing() && scan.isFinishing() && cashier.isFinishing());

        // A second pass needs a fresh cashier, since the first one has finished.
        confirm = showCode(openScanner(openCashier(), "100"), CUSTOMER);
        assertEquals("李小姐", text(confirm, R.id.txt_user_nickname));
        // Payable is 100 less the random reduction read from the screen. The 50 of consumption
        // credit comes off first and the balance covers the rest, so no cash is left and the cash
        // row stays invisible.
        double payable = 100 - Double.parseDouble(text(confirm, R.id.txt_random_amount).replace("-￥", ""));
        assertEquals("-￥50.00", text(confirm, R.id.txt_consume_amount));
        assertEquals("-￥" + money(payable - 50), text(confirm, R.id.txt_balance_amount));
        assertEquals(View.INVISIBLE, confirm.findViewById(R.id.container_cashier_amount).getVisibility());
        ((CheckBox) confirm.findViewById(R.id.checkbox_balance)).setChecked(false);
        // Without the balance, what remains after consumption, payable - 50, is collected as cash.
        assertEquals(money(payable - 50), text(confirm, R.id.txt_gathering_amount));
        tap(confirm, R.string.store_confirm_gathering);
        Activity success = next();
        assertTrue(success instanceof CashierSuccessActivity);
        tap(success, R.string.store_see_details);
        Activity detail = next();
        assertTrue(await(() -> "交易成功".equals(text(detail, R.id.txt_state_lable))));
        assertEquals(Arrays.asList("￥100.00", "50.00", "￥" + money(payable - 50), "我扫顾客"), Arrays.asList(text(detail, R.id.txt_cashier_amount),
                text(detail, R.id.txt_consume), text(detail, R.id.txt_realpay_amount), text(detail, R.id.txt_cashier_type)));
        // The balance row is gone because no balance was used in this payment.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_balance).getVisibility());
    }

    @Test
    public void collectByShowingShopCode() throws Exception {
        CashierActivity cashier = openCashier();
        // 66.5 appears on the code screen as typed, but the code's link carries it with two
        // decimals.
        cashier.amountEdit.setText("66.5");
        tap(cashier, R.string.store_customer_scan);
        BarcodeActivity barcode = (BarcodeActivity) next();
        assertEquals("66.5", text(barcode, R.id.barcode_money_tv));
        assertTrue(await(() -> barcode.qrcodeView.getDrawable() != null));
        Bitmap bitmap = ((BitmapDrawable) barcode.qrcodeView.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] == 0 ? 0xFFFFFFFF : pixels[i]; // the page shows through the clear modules
        }
        // PURE_BARCODE lets the reader take the image as the bare code without locating it first.
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(),
                bitmap.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        assertEquals(server.baseUrl() + "/pay?shop=102&amount=66.50", url);
        barcode.findViewById(R.id.txt_cash_detail).performClick();
        // The cash detail link closes both the code screen and the cashier before opening the cash
        // list.
        assertTrue(barcode.isFinishing() && cashier.isFinishing());
        assertTrue(next() instanceof CashDetailsListActivity);
    }

    /** 0.01 (too small for a random reduction) taken from a customer on the server, as the scan screens do. */
    private static void collectCent() {
        // Step 0 submits the code with the amount, and step 1 confirms with zero deductions. Each
        // step waits for its own call before the next one starts.
        for (int step = 0; step < 2; step++) {
            // A one-element array, so the anonymous callback can set a flag that the waiting
            // lambda reads.
            boolean[] done = {false};
            ApiCallback end = new ApiCallback() {
                public void onStart() {
                }

                public void onResponse(JSONObject response) {
                }

                public void onError(int code) {
                }

                // Only onRetry sets the flag, so each wait ends when the call reaches it; the
                // other callbacks do nothing.
                public void onRetry() {
                    done[0] = true;
                }
            };
            if (step == 0) {
                ApiManager.getInstance().submitScanCode("134512345678901234", "0.01", end);
            } else {
                ApiManager.getInstance().confirmCashier("134512345678901234", "0", "0", end);
            }
            assertTrue(await(() -> done[0]));
        }
    }

    @Test
    public void cashDetailsPageByLastIdUnderDayHeaders() {
        // Eleven cents give today more payments than one page of ten holds.
        for (int i = 0; i < 11; i++) {
            collectCent();
        }
        CashierActivity cashier = openCashier();
        // the entry, the title and the back arrow stand out from the title bar
        int bar = ((ColorDrawable) ((View) cashier.findViewById(R.id.right_textview).getParent()).getBackground()).getColor();
        assertNotEquals(bar, ((TextView) cashier.findViewById(R.id.right_textview)).getCurrentTextColor());
        assertNotEquals(bar, ((TextView) cashier.findViewById(R.id.title_textview)).getCurrentTextColor());
        assertNotEquals(bar, ((ImageView) cashier.findViewById(R.id.left_imgview)).getImageTintList().getDefaultColor());
        tap(cashier, R.string.cash_details);
        CashDetailsListActivity list = (CashDetailsListActivity) next();
        RecyclerView view = (RecyclerView) list.findViewById(R.id.rec_cash_list);
        List<Cash> rows = list.cashAdapter.getCashes();
        // the first page: ten of today's payments under one header with the day's total
        assertTrue(await(() -> rows.size() == 11));
        // Row 0 is today's header with the day's total of 0.11, covering all eleven cents even
        // though the page holds ten; row 1 is one 0.01 payment.
        assertEquals(Arrays.asList("今天", "0.11", "张先生", "0.01"), Arrays.asList(cell(view, 0, R.id.txt_cash_day),
                cell(view, 0, R.id.txt_cash_amount), cell(view, 1, R.id.txt_cash_name), cell(view, 1, R.id.txt_cash_amount)));
        // pageIndex holds the id of the last row loaded, at index 10, and the next request
        // continues from it.
        assertEquals(rows.get(10).getId(), list.pageIndex);
        // more from the last id at the end: today's last payment joins today, the older day gets its header
        view.scrollBy(0, 100000);
        // Fourteen rows: today's remaining cent at 11, the older day's header at 12 and its 80.00
        // payment at 13.
        assertTrue(await(() -> rows.size() == 14));
        view.scrollBy(0, 100000);
        assertTrue(await(() -> view.getLayoutManager().findViewByPosition(13) != null));
        assertEquals(1, rows.get(12).getIsGroup());
        // pay_time is in seconds; times 1000 gives the Date milliseconds, formatted in the default
        // time zone as the header is.
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date(rows.get(12).getPay_time() * 1000)), cell(view, 12, R.id.txt_cash_day));
        assertEquals("80.00", cell(view, 12, R.id.txt_cash_amount));
        assertTrue(tapRow(view, 13));
        Activity detail = next();
        assertTrue(await(() -> "交易成功".equals(text(detail, R.id.txt_state_lable))));
        assertEquals(Arrays.asList("￥80.00", "顾客扫我", "支付宝支付"), Arrays.asList(text(detail, R.id.txt_cashier_amount),
                text(detail, R.id.txt_cashier_type), text(detail, R.id.txt_pay_label)));

        // pull to refresh starts again from the newest
        collectCent();
        PtrFrameLayout ptr = (PtrFrameLayout) list.findViewById(R.id.cash_details_pcframelayout);
        ptr.setDurationToClose(0); // the header moves at once: the test clock stands still
        ptr.setDurationToCloseHeader(0);
        ptr.setLoadingMinTime(0);
        ptr.autoRefresh();
        // The list starts over with a header plus ten rows, now with a total of 0.12, and waits
        // for the refresh to end.
        assertTrue(await(() -> rows.size() == 11 && Math.abs(rows.get(0).getTotal_amount() - 0.12) < 0.001 && !ptr.isRefreshing()));
    }
}
