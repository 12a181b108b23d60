/*
 * Search results list of orders. search sets a keyword and loads page 1, pull-to-refresh and
 * load-more go through refresh and loadData, and each page reply reaches handleOrderData through
 * FilteredOrderListCallback. Row actions are dispatched by tag to OrderApi calls. pageIndex,
 * orders and loads are shared with those helper classes, which read and advance them.
 */
package app.order.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import com.bellatra.o2o.common.view.ConfirmDialog;
import com.bellatra.o2o.order.activity.OrderDetailsActivity;
import com.bellatra.o2o.order.bean.OrderDataBean;
import com.bellatra.o2o.order.bean.OrderDetailBean;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import account.ui.BaseFragment;
import app.order.OrderAdapter;
import app.order.api.OrderApi;
import app.widget.HeaderWrapperAdapter;

public class FilteredOrderListFragment extends BaseFragment implements OrderAdapter.OnOrderActionListener {
    private static final int REQUEST_CODE_DETAIL = 1001;
    private RecyclerView recyclerView;
    PtrClassicFrameLayout refreshLayout;
    /**
     * Holds every order shown so far; the list callback checks it to decide whether an error
     * should replace the whole list.
     */
    List<OrderDetailBean> orders;
    private OrderAdapter adapter;
    /**
     * Next page to request, counted from 1; search and refresh reset it to 1, and the callback
     * advances it after each page.
     */
    int pageIndex = 1;
    /**
     * Counts the loads sent; only the reply to the latest one is shown.
     */
    int loads;
    private int pageSize = 10;
    /**
     * Search text sent with every page. It stays null until search is called and keeps its value
     * across refreshes.
     */
    private String keyword;

    public static FilteredOrderListFragment newInstance() {
        return new FilteredOrderListFragment();
    }

    /**
     * pageIndex is reset first so that the reply replaces the list instead of appending to it.
     */
    public void search(String query) {
        pageIndex = 1;
        keyword = query;
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rec_order_list);
        refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_refresh_layout);

        adapter = new OrderAdapter(getActivity());
        adapter.setOnOrderActionListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        HeaderWrapperAdapter wrapperAdapter = new HeaderWrapperAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setPtrHandler(new FilteredRefreshHandler(this));
        refreshLayout.setOnLoadMoreListener(new FilteredLoadMoreListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orders = new ArrayList<>();
    }

    /**
     * Parses data into OrderDataBean and shows its list. Page 1 replaces both the adapter rows and
     * orders, and later pages append. A page shorter than pageSize ends load-more. With pageSize
     * 10, a 7-order page reports no more data, while a full 10-order page keeps load-more on, so a
     * last page of exactly 10 costs one more request. A null list changes nothing.
     */
    void handleOrderData(JSONObject data) {

        OrderDataBean orderDataBean = JSON.toJavaObject(data, OrderDataBean.class);
        List<OrderDetailBean> list = orderDataBean.getList();

        if (list != null) {

            if (pageIndex == 1) {
                orders.clear();
                adapter.setOrders(list);
            } else {
                adapter.appendOrders(orderDataBean.getList());
            }

            orders.addAll(list);

            if (list.size() < pageSize) {
                refreshLayout.loadMoreComplete(false);
            } else {
                refreshLayout.setLoadMoreEnable(true);
                refreshLayout.loadMoreComplete(true);
            }

            // An empty first page calls showLoader with a fixed code instead of leaving a blank
            // list.
            if (pageIndex == 1 && list.isEmpty()) {
                showLoader(-14002110);
            }
        }
    }

    /**
     * Sends one search request for pageIndex and pageSize as strings. Each call builds a new
     * callback, so any reply still pending becomes stale.
     */
    final void loadData() {
        OrderApi.getInstance().searchOrders(String.valueOf(pageIndex), String.valueOf(pageSize), keyword,
                new FilteredOrderListCallback(this));
    }

    @Override
    protected void onHandleMessage() {
        super.onHandleMessage();
        showDefaultLoading();
        refresh();
    }

    /**
     * Opens the details screen for the order's id; refresh runs only when that screen returns
     * RESULT_OK.
     */
    @Override
    public void onOrderClick(int position, OrderDetailBean order) {
        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        intent.putExtra("order_id", order.getId());
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_DETAIL:
                // Any other result, including a cancel, leaves the list as it is.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                refresh();
                break;
            default:
        }
    }

    final void refresh() {
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onActionClick(String tag, OrderDetailBean orderDetailBean) {
        // A null order is ignored, so handleAction can read its id and number without checks.
        if (orderDetailBean != null) {
            handleAction(tag, orderDetailBean);
        }
    }

    /**
     * Matches the tag against fixed strings. Some requests take the order id and others the order
     * number, and an unknown tag does nothing. Agreeing to a return goes through a confirm dialog
     * first.
     */
    private void handleAction(String tag, OrderDetailBean orderDetailBean) {
        String orderId = orderDetailBean.getId();
        String orderNo = orderDetailBean.getOrder_no();

        if ("tag_order_confirm".equals(tag)) {
            // confirm order --- 确认订单
            confirmOrder(orderId);
        } else if ("tag_order_check".equals(tag)) {
            // check order --- 审核订单
            checkOrder(orderNo);
        } else if ("tag_order_send".equals(tag)) {
            // send order --- 发货
            sendOrder(orderId);
        } else if ("tag_order_agree".equals(tag)) {
            // agree return --- 同意退单
            showReturnDialog(orderNo);
        } else if ("tag_confirm_send".equals(tag)) {
            // confirm send
            confirmSend(orderId);
        } else if ("tag_confirm_gathering".equals(tag)) {
            // confirm gathering
            confirmGathering(orderNo);
        }
    }

    private void confirmGathering(String orderNo) {
        OrderApi.getInstance().confirmGathering(orderNo, new FilteredGatheringCallback(this));
    }

    private void confirmSend(String orderId) {
        OrderApi.getInstance().codSendOrder(orderId, new FilteredConfirmSendCallback(this));
    }

    private void showReturnDialog(String orderNo) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.show(getActivity(), null, null, null, getString(R.string.order_return_tips), null,
                new OrderConfirmDialogListener(this, orderNo));
    }

    /**
     * Called from the dialog's confirm listener; "1" is passed to refundOrder unchanged.
     */
    void agreeReturn(String orderNo) {
        OrderApi.getInstance().refundOrder(orderNo, "1", new OrderReturnCallback(this));
    }

    private void sendOrder(String orderId) {
        OrderApi.getInstance().sendOrder(orderId, new FilteredOrderSendCallback(this));
    }

    private void checkOrder(String orderNo) {
        OrderApi.getInstance().verifyOrder(orderNo, new OrderCheckCallback(this));
    }

    private void confirmOrder(String orderId) {
        OrderApi.getInstance().confirmOrder(orderId, new FilteredConfirmOrderCallback(this));
    }
}
