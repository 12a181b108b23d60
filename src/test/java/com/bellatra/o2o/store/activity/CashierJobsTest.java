package com.bellatra.o2o.store.activity;

import static com.bellatra.o2o.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import account.ui.StoreFragment;

import com.bellatra.o2o.R;
import com.bellatra.o2o.store.activity.IncomeListActivity;

import android.Manifest;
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

    /** From the cashier with an amount typed: permission, then the scanner decodes a preview frame holding code. */
    private static CashierScanActivity scan(CashierActivity cashier, String code) throws Exception {
        tap(cashier, R.string.store_scan_customer);
        Intent ask = nextIntent();
        shadowOf(cashier.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity permission = open(ask);
        shadowOf(cashier).receiveResult(ask, shadowOf(permission).getResultCode(), null);
        CashierScanActivity scan = (CashierScanActivity) next();
        scan.surfaceCreated(scan.surfaceView.getHolder());
        Point res = scan.getCameraManager().getCameraResolution();
        Rect rect = scan.getFramingRect();
        System.out.println(res + " " + rect);
        byte[] frame = new byte[res.x * res.y * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        int size = Math.min(rect.width(), rect.height()) - 20;
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size, size);
        // drawn upright inside the scan rect; the frame itself is in the camera's landscape axes
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (qr.get(x, y)) {
                    frame[(res.y - 1 - rect.left - 10 - x) * res.x + rect.top + 10 + y] = 0;
                }
            }
        }
        for (int i = 0; i < 300 && !scan.isFinishing() && code.equals(scan.scannedCode) == false; i++) {
            scan.getCameraManager().onPreviewFrame(frame, null);
            idle();
            Thread.sleep(10);
        }
        return scan;
    }

    @Test
    public void collectByScanningCustomerCode() throws Exception {
        Camera.open(0).getParameters();
        CashierActivity cashier = openCashier();
        cashier.amountEdit.setText("100");
        CashierScanActivity scan = scan(cashier, "286612345678901234");
        System.out.println(scan.scannedCode);
        Activity confirm = next();
        System.out.println(visibleTexts(confirm));
    }
}
