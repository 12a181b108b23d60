package com.bellatra.o2o.store.activity;

import static com.bellatra.o2o.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import account.ui.StoreFragment;

import com.bellatra.o2o.R;
import com.bellatra.o2o.store.activity.IncomeListActivity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import api.ApiManager;
import app.callback.ApiCallback;
import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.store.model.Cash;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.util.Collections;
import java.util.List;
import java.util.Date;
import java.text.SimpleDateFormat;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.google.zxing.DecodeHintType;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.util.Arrays;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CashierJobsTest {
    private ShopServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = startServer(0);
        main = signIn(MERCHANT, ACCOUNT, PASSWORD);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View page(Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String cell(RecyclerView list, int position, int id) {
        return text(list.getLayoutManager().findViewByPosition(position), id);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    //@Test
    public void shopHomeShowsStoreAndOpensEntries() {
        View home = page(StoreFragment.class);
        assertTrue(await(() -> "80.00".equals(text(home, R.id.txt_balance))));
        assertEquals("西湖店", text(home, R.id.txt_store_name));
        home.findViewById(R.id.txt_income).performClick();
        Intent income = nextIntent();
        assertEquals(IncomeListActivity.class.getName(), income.getComponent().getClassName());
        assertEquals(80.0, income.getDoubleExtra("all_income", 0), 0.001);
        home.findViewById(R.id.txt_withdraw).performClick();
        assertEquals(80.0, nextIntent().getDoubleExtra("balance", 0), 0.001);

        // the store choice as the me tab opens it
        Activity select = open(new Intent(main, DWSelectStoreActivity.class));
        await(() -> ((ExpandableListView) select.findViewById(R.id.store_listview)).getCount() > 0);
        shadowOf((ExpandableListView) select.findViewById(R.id.store_listview)).populateItems();
        assertTrue(tapText(select.getWindow().getDecorView(), "徐汇店"));
        assertTrue(await(() -> "489.30".equals(text(home, R.id.txt_balance))));
        assertEquals("徐汇店", text(home, R.id.txt_store_name));
        assertEquals("789.30", text(home, R.id.txt_all_income));
        home.findViewById(R.id.txt_cashier).performClick();
        assertTrue(next() instanceof CashierActivity);
    }

    private CashierActivity openCashier() {
        View home = page(StoreFragment.class);
        home.findViewById(R.id.txt_cashier).performClick();
        CashierActivity cashier = (CashierActivity) next();
        assertTrue(await(() -> cashier.amountAdapter.getCount() > 1 && cashier.amountGridView.getChildCount() == cashier.amountAdapter.getCount()));
        return cashier;
    }

    private static Dialog tapPlus(CashierActivity cashier) {
        cashier.amountGridView.getChildAt(cashier.amountGridView.getChildCount() - 1).findViewById(R.id.plus_singnal_btn).performClick();
        return cashier.inputDialog;
    }

    private static String enter(CashierActivity cashier, Dialog dialog, String amount) {
        ShadowToast.reset();
        int count = cashier.amountAdapter.getCount();
        ((TextView) dialog.findViewById(R.id.add_money_constant)).setText(amount);
        dialog.findViewById(R.id.add_money_sure).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null || cashier.amountAdapter.getCount() != count);
        return ShadowToast.getTextOfLatestToast();
    }

    //@Test
    public void quickAmounts() {
        CashierActivity cashier = openCashier();
        System.out.println(cashier.amountAdapter.getItems());
        cashier.amountGridView.getChildAt(1).findViewById(R.id.item_btn).performClick();
        System.out.println(cashier.amountEdit.getText());
        Dialog dialog = tapPlus(cashier);
        System.out.println(enter(cashier, dialog, "0"));
                System.out.println(ShadowDialog.getLatestDialog().isShowing());
        System.out.println(enter(cashier, dialog, "12"));
        System.out.println(dialog.isShowing()+" " +cashier.amountAdapter.getItems());
        System.out.println(enter(cashier, tapPlus(cashier), "13.5"));
        System.out.println(enter(cashier, tapPlus(cashier), "14"));
        System.out.println(dialog.isShowing()+" " +cashier.amountAdapter.getItems());
        await(() -> cashier.amountGridView.getChildCount() == cashier.amountAdapter.getCount());
        System.out.println(tapPlus(cashier)==dialog);
        System.out.println(dialog.isShowing()+" " +cashier.amountAdapter.getItems());
        View first = cashier.amountGridView.getChildAt(0);
        System.out.println(visibleTexts(cashier));
    }

    /** Taps a button of the cashier screen by its text. */
    private static void tap(Activity screen, int text) {
        assertTrue(tapText(screen.getWindow().getDecorView(), screen.getString(text)));
    }

    /** From the cashier with an amount typed: the camera permission, then the scanner. */
    private static CashierScanActivity openScanner(CashierActivity cashier, String amount) {
        cashier.amountEdit.setText(amount);
        tap(cashier, R.string.store_scan_customer);
        Intent ask = nextIntent();
        shadowOf(cashier.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity permission = open(ask);
        shadowOf(cashier).receiveResult(ask, shadowOf(permission).getResultCode(), null);
        CashierScanActivity scan = (CashierScanActivity) next();
        scan.surfaceCreated(scan.surfaceView.getHolder());
        return scan;
    }

    /** Holds the customer's code before the camera: preview frames (NV21) holding it until the scanner goes on. */
    private static Activity showCode(CashierScanActivity scan, String code) throws Exception {
        Point res = scan.getCameraManager().getCameraResolution();
        Rect rect = scan.getFramingRect();
        byte[] frame = new byte[res.x * res.y * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        int size = Math.min(rect.width(), rect.height()) - 20;
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size);
        // drawn upright inside the scan rect; the frame itself is in the camera's landscape axes
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (qr.get(x, y)) {
                    frame[(res.y - 11 - rect.left - x) * res.x + rect.top + 10 + y] = 0;
                }
            }
        }
        for (int i = 0; i < 300 && !scan.isFinishing(); i++) {
            scan.getCameraManager().onPreviewFrame(frame, null);
            idle();
            Thread.sleep(10);
        }
        return next();
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    //@Test
    public void collectByScanningCustomerCode() throws Exception {
        Camera.Parameters camera = Camera.open(0).getParameters();
        shadowOf(camera).setSupportedFlashModes("off", "torch");
        CashierActivity cashier = openCashier();
        CashierScanActivity scan = openScanner(cashier, "100");
        assertEquals("￥100", text(scan, R.id.txt_amount));
        scan.findViewById(R.id.right_imgview).performClick();
        assertEquals("torch", camera.getFlashMode());
        scan.findViewById(R.id.right_imgview).performClick();
        assertEquals("off", camera.getFlashMode());
        Activity confirm = showCode(scan, "286612345678901234");
        // cancel closes the cashier screens
        tap(confirm, R.string.store_cancel_cashier);
        assertTrue(confirm.isFinishing() && scan.isFinishing() && cashier.isFinishing());

        cashier = openCashier();
        confirm = showCode(openScanner(cashier, "100"), "286612345678901234");
        assertEquals("李小姐", text(confirm, R.id.txt_user_nickname));
        double payable = 100 - Double.parseDouble(text(confirm, R.id.txt_random_amount).replace("-￥", ""));
        assertEquals("-￥50.00", text(confirm, R.id.txt_consume_amount));
        assertEquals("-￥" + money(payable - 50), text(confirm, R.id.txt_balance_amount));
        assertEquals(View.INVISIBLE, confirm.findViewById(R.id.container_cashier_amount).getVisibility());
        ((CheckBox) confirm.findViewById(R.id.checkbox_balance)).setChecked(false);
        assertEquals("-￥0.00", text(confirm, R.id.txt_balance_amount));
        assertEquals(money(payable - 50), text(confirm, R.id.txt_gathering_amount));
        tap(confirm, R.string.store_confirm_gathering);
        Activity success = next();
        assertTrue(success instanceof CashierSuccessActivity);
        tap(success, R.string.store_see_details);
        Activity detail = next();
        assertTrue(await(() -> "交易成功".equals(text(detail, R.id.txt_state_lable))));
        assertEquals("￥100.00", text(detail, R.id.txt_cashier_amount));
        assertEquals("50.00", text(detail, R.id.txt_consume));
        assertEquals("￥" + money(payable - 50), text(detail, R.id.txt_realpay_amount));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_balance).getVisibility());
        assertEquals("我扫顾客", text(detail, R.id.txt_cashier_type));
        System.out.println(visibleTexts(detail));
    }

    //@Test
    public void collectByShowingShopCode() throws Exception {
        CashierActivity cashier = openCashier();
        cashier.amountEdit.setText("66.5");
        tap(cashier, R.string.store_customer_scan);
        BarcodeActivity barcode = (BarcodeActivity) next();
        assertEquals("66.5", text(barcode, R.id.barcode_money_tv));
        assertTrue(await(() -> barcode.qrcodeView.getDrawable() != null));
        Bitmap bitmap = ((BitmapDrawable) barcode.qrcodeView.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] == 0 ? 0xFFFFFFFF : pixels[i]; // the page behind the transparent modules is white
        }
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(
                bitmap.getWidth(), bitmap.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        assertEquals(server.baseUrl() + "/pay?shop=102&amount=66.50", url);
        barcode.findViewById(R.id.txt_cash_detail).performClick();
        assertTrue(barcode.isFinishing() && cashier.isFinishing());
        assertTrue(next() instanceof CashDetailsListActivity);
    }

    /** 0.01 (too small for a random reduction) taken from the customer on the server, as the scan screens do. */
    private static void collectCent() {
        for (int step = 0; step < 2; step++) {
            boolean[] done = {false};
            ApiCallback end = new ApiCallback() {
                public void onStart() {
                }

                public void onResponse(JSONObject response) {
                }

                public void onError(int code) {
                }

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
    public void cashDetails() {
        for (int i = 0; i < 11; i++) {
            collectCent();
        }
        CashierActivity cashier = openCashier();
        tap(cashier, R.string.cash_details);
        CashDetailsListActivity list = (CashDetailsListActivity) next();
        RecyclerView view = (RecyclerView) list.findViewById(R.id.rec_cash_list);
        List<Cash> rows = list.cashAdapter.getCashes();
        // first page: ten of today's payments under one header with the day's total
        assertTrue(await(() -> rows.size() == 11));
        assertEquals(Arrays.asList("今天", "0.11", "张先生", "0.01"), Arrays.asList(cell(view, 0, R.id.txt_cash_day),
                cell(view, 0, R.id.txt_cash_amount), cell(view, 1, R.id.txt_cash_name), cell(view, 1, R.id.txt_cash_amount)));
        assertEquals(rows.get(10).getId(), list.pageIndex);
        // load more from the last id: today's last payment joins today's group, the older day gets its own header
        view.scrollBy(0, 100000);
        assertTrue(await(() -> rows.size() == 14));
        view.scrollBy(0, 100000);
        assertTrue(await(() -> view.getLayoutManager().findViewByPosition(13) != null));
        Cash older = rows.get(12);
        assertEquals(1, older.getIsGroup());
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date(older.getPay_time() * 1000)), cell(view, 12, R.id.txt_cash_day));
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
        ptr.autoRefresh();
        assertTrue(await(() -> rows.size() == 11 && Math.abs(rows.get(0).getTotal_amount() - 0.12) < 0.001 && !ptr.isRefreshing()));
    }
}
