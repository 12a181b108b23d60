/*
 * Thin wrapper that adds an order action to one base address and sends it through ApiManager.post.
 * Every order call therefore gets the session's shop id and drops empty values, exactly as the
 * store calls do. Each method only maps its arguments to form field names, and the replies go
 * straight to the given callback.
 */
package app.order.api;

import android.text.TextUtils;

import java.util.List;

import api.ApiManager;
import app.callback.ApiCallback;

/**
 * Order calls: form POSTs carrying shop_id_str from the session; empty values are left out.
 * Confirm, cancel, send and cod-send take the order id; verify, gathering and refund the order number.
 */
public class OrderApi {
    private static final String URL = "https://api.store.example/v2/order/";

    /**
     * Created lazily on the first getInstance call; it holds no state.
     */
    private static OrderApi instance;

    private OrderApi() {
    }

    public static OrderApi getInstance() {
        if (instance == null) {
            instance = new OrderApi();
        }
        return instance;
    }

    /**
     * params follow ApiManager's rule of name/value pairs of even length.
     */
    private void post(String action, ApiCallback callback, String... params) {
        ApiManager.getInstance().post(URL + action, callback, params);
    }

    public void getOrderDetail(String orderId, ApiCallback callback) {
        post("detail", callback, "order_id", orderId);
    }

    /**
     * The status lists are sent comma-joined; null lists and payType are left out.
     */
    public void getOrderList(String page, String pageSize, List<String> statuses, String payType, List<String> returnStatuses, ApiCallback callback) {
        // For example, statuses ["2", "6"] are sent as "2,6". An empty list joins to an empty
        // string and is dropped like null, so the server then sees no status filter.
        post("list", callback, "page", page, "pageSize", pageSize,
                "order_status", statuses == null ? null : TextUtils.join(",", statuses),
                "return_status", returnStatuses == null ? null : TextUtils.join(",", returnStatuses),
                "pay_type", payType);
    }

    public void searchOrders(String page, String pageSize, String keyword, ApiCallback callback) {
        // An empty keyword is dropped too, and the search then carries only the paging fields.
        post("search", callback, "page", page, "pageSize", pageSize, "keyword", keyword);
    }

    public void confirmOrder(String orderId, ApiCallback callback) {
        post("confirm", callback, "order_id", orderId);
    }

    public void cancelOrder(String orderId, ApiCallback callback) {
        post("cancel", callback, "order_id", orderId);
    }

    public void sendOrder(String orderId, ApiCallback callback) {
        post("send", callback, "order_id", orderId);
    }

    public void codSendOrder(String orderId, ApiCallback callback) {
        post("cod-send", callback, "order_id", orderId);
    }

    public void verifyOrder(String orderNo, ApiCallback callback) {
        post("verify", callback, "order_no", orderNo);
    }

    public void confirmGathering(String orderNo, ApiCallback callback) {
        post("confirm-gathering", callback, "order_no", orderNo);
    }

    /**
     * status "1" agrees to the return, "2" refuses it.
     */
    public void refundOrder(String orderNo, String status, ApiCallback callback) {
        // status is passed through as text, unchecked.
        post("refund", callback, "order_no", orderNo, "status", status);
    }
}
