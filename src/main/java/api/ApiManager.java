/*
 * Builds every store-side request as a map of form fields and hands it to ApiClient together with
 * the caller's callback. Each public method names an endpoint under one of two base addresses and
 * passes name/value pairs to post. post adds the session's shop id and drops any pair whose value
 * is empty; OrderApi reuses post the same way. Numbers are turned into strings here, so callers
 * pass raw ints, longs and doubles.
 */
package api;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bellatra.o2o.DWApplication;

import java.util.HashMap;
import java.util.Locale;

import app.callback.ApiCallback;
import app.session.SessionManager;
import app.util.ApiClient;
import app.util.ErrorLogger;
import app.util.StringUtil;

/**
 * Store, cashier, income, verification, withdrawal and update calls. Every request is a form POST
 * carrying shop_id_str from the session; empty values are left out.
 */
public class ApiManager {
    private static final String STORE = "https://api.store.example/v2/";
    private static final String SHOP = "https://api.shop.example/v2/";

    /**
     * Created lazily on the first getInstance call; the class keeps no per-request state, so one
     * instance serves every caller.
     */
    private static ApiManager instance;

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * params are name/value pairs. OrderApi posts through this too.
     */
    public void post(String url, ApiCallback callback, String... params) {
        // A fresh map is built per call, so nothing carries over between requests. A later pair
        // with the same name replaces an earlier one, shop_id_str included.
        HashMap<String, String> post = new HashMap<>();
        // Read on every call, so a store switch in the session takes effect from the next request
        // on.
        String shopId = SessionManager.getInstance().getShopId();
        if (StringUtil.isNotEmpty(shopId)) {
            post.put("shop_id_str", shopId);
        }
        // Pairs are read two at a time, so params must have even length; an odd count throws
        // ArrayIndexOutOfBoundsException at params[i + 1]. For example, ("amount", "") is skipped,
        // while ("amount", "12") is sent.
        for (int i = 0; i < params.length; i += 2) {
            if (StringUtil.isNotEmpty(params[i + 1])) {
                post.put(params[i], params[i + 1]);
            }
        }
        ApiClient.getInstance().post(url, post, callback);
    }

    public void fetchStoreInfo(ApiCallback callback) {
        post(SHOP + "shop/list", callback);
    }

    public void getStoreList(ApiCallback callback) {
        post(SHOP + "shop/list", callback);
    }

    /**
     * Update check: sends the installed version; data is present only when a newer one exists.
     */
    public void request(ApiCallback callback) {
        // Both stay null if the package lookup fails; post then leaves out both version fields,
        // and only platform is sent.
        String versionName = null;
        String versionCode = null;
        try {
            Context context = DWApplication.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        post(SHOP + "app/check-update", callback, "platform", "android", "version_name", versionName, "version_code", versionCode);
    }

    public void verifyOrder(String orderNo, ApiCallback callback) {
        post(STORE + "order/verify", callback, "order_no", orderNo);
    }

    public void verifyVoucher(String code, ApiCallback callback) {
        post(STORE + "order/verify-voucher", callback, "code", code);
    }

    public void requestQrCode(String amount, ApiCallback callback) {
        post(STORE + "cashier/qrcode", callback, "amount", amount);
    }

    public void submitScanCode(String authCode, String amount, ApiCallback callback) {
        post(STORE + "cashier/scan", callback, "auth_code", authCode, "amount", amount);
    }

    public void confirmCashier(String scanCode, String useConsume, String useBalance, ApiCallback callback) {
        post(STORE + "cashier/confirm", callback, "auth_code", scanCode, "use_consumption", useConsume, "use_balance", useBalance);
    }

    public void getCashierInfo(ApiCallback callback) {
        post(STORE + "cashier/info", callback);
    }

    /**
     * type 1 adds the amount to the quick amounts, 2 removes it.
     */
    public void submitCashier(int type, String amount, ApiCallback callback) {
        // type is sent as the text "1" or "2".
        post(STORE + "cashier/set-quick-amount", callback, "type", String.valueOf(type), "amount", amount);
    }

    /**
     * Cursor paging: lastId is the id of the last row already shown, 0 for the first page.
     */
    public void getCashList(int lastId, int pageSize, ApiCallback callback) {
        // lastId 0 asks for the first page; each following call passes the id of the last row
        // received.
        post(STORE + "cashier/list", callback, "last_id", String.valueOf(lastId), "page_size", String.valueOf(pageSize));
    }

    public void fetchCashDetail(String cashId, String orderNo, ApiCallback callback) {
        post(STORE + "cashier/detail", callback, "cash_id", cashId, "order_no", orderNo);
    }

    public void getIncomeSummary(ApiCallback callback) {
        post(STORE + "income/summary", callback);
    }

    public void getIncomeMonthList(ApiCallback callback) {
        post(STORE + "income/month-list", callback);
    }

    /**
     * day is any time (s) inside the wanted day; type 0 all, 1 store, 2 visit, 3 discount orders.
     */
    public void getIncomeDetails(ApiCallback callback, long day, int page, int type, int pageSize) {
        // The wire names differ from getCashList: this endpoint takes pageSize in camel case,
        // while getCashList sends page_size.
        post(STORE + "income/day-list", callback, "day", String.valueOf(day), "page", String.valueOf(page),
                "pageSize", String.valueOf(pageSize), "type", String.valueOf(type));
    }

    public void getVerifyRecords(int page, int pageSize, ApiCallback callback) {
        post(STORE + "verify/list", callback, "page", String.valueOf(page), "pageSize", String.valueOf(pageSize));
    }

    public void getWithdrawRecords(int page, int pageSize, ApiCallback callback) {
        post(STORE + "withdraw/list", callback, "page", String.valueOf(page), "pageSize", String.valueOf(pageSize));
    }

    public void getWithdrawDetail(long id, ApiCallback callback) {
        // The long id is sent as its decimal text.
        post(STORE + "withdraw/detail", callback, "id", String.valueOf(id));
    }

    public void getBankInfo(ApiCallback callback) {
        post(STORE + "withdraw/bank-info", callback);
    }

    public void withdraw(double amount, int type, ApiCallback callback) {
        // Locale.US fixes the decimal point whatever the device locale, and %.2f always gives two
        // decimals; for example, 12.5 is sent as "12.50".
        post(STORE + "withdraw/apply", callback, "amount", String.format(Locale.US, "%.2f", amount), "type", String.valueOf(type));
    }
}
