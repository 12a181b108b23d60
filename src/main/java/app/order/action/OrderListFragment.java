/*
 * One tab of the order list, filtered by a list type kept in the arguments. Loading starts in
 * onCreate, and pages arrive through OrderListCallback into handleOrderData. Pull-to-refresh and
 * load-more reuse loadData after pageIndex is set. Row actions call OrderApi, and their callbacks
 * call notifyChanged, which informs the host and posts an EventBus event instead of reloading this
 * list directly.
 */
package app.order.action;

import android.app.Activity;
import android.content.Context;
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

import org.greenrobot.eventbus.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import account.ui.BaseFragment;
import app.event.NoFieldModelC;
import app.order.OrderAdapter;
import app.order.api.OrderApi;
import app.order.api.OrderConstants;
import app.widget.HeaderWrapperAdapter;

public class OrderListFragment extends BaseFragment implements OrderAdapter.OnOrderActionListener {
    private static final String EXTRA_LIST_TYPE = "extra_list_type";
    private static final int REQUEST_CODE_DETAIL = 1001;
    private RecyclerView recyclerView;
    PtrClassicFrameLayout refreshLayout;
    /**
     * Holds the orders shown so far; the list callback checks it to choose between replacing the
     * list with an error and keeping the list.
     */
    List<OrderDetailBean> orders;
    private OrderAdapter adapter;
    /**
     * The host to inform after a successful action. It is set by setListener, or in onAttach when
     * the context implements the interface, and it may stay null.
     */
    private OrderListFragmentListener listener;
    private final int pageSize = 10;
    int pageIndex = 1;
    /**
     * Counts the loads sent; only the reply to the latest one is shown.
     */
    int loads;
    /**
     * True only while a pull gesture is active. OrderListRefreshHandler sets it and endRefresh
     * clears it, so loads started by refresh or load-more never complete the pull indicator.
     */
    boolean refreshing = false;
    /**
     * Filter code read from the arguments, 0 when none were given; OrderConstants turns it into
     * statuses, return statuses and a payment type.
     */
    private int listType;

    /**
     * Shows one page of order data returned by the list request.
     */
    void handleOrderData(JSONObject data) {
        // Page 1 replaces the adapter rows and orders, and later pages append. With pageSize 10, a
        // 7-order page turns load-more off, and a 10-order page keeps it on. An empty first page
        // shows the default list image with the text 暂无订单 ("no orders").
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

            if (pageIndex == 1 && list.isEmpty()) {
                showLoaderWithText(R.mipmap.default_list, "暂无订单");
            }
        }
    }

    public void setListener(OrderListFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * listType is stored in the arguments so that it survives fragment re-creation; onCreate reads
     * it back.
     */
    public static OrderListFragment newInstance(int listType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_LIST_TYPE, listType);
        fragment.setArguments(bundle);
        return fragment;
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
        refreshLayout.setPtrHandler(new OrderListRefreshHandler(this));
        refreshLayout.setOnLoadMoreListener(new OrderListLoadMoreListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orders = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt(EXTRA_LIST_TYPE);
        }

        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OrderListFragmentListener) {
            listener = (OrderListFragmentListener) context;
        }
    }

    @Override
    protected void onHandleMessage() {
        super.onHandleMessage();
        hideLoader();
        showDefaultLoading();
        refresh();
    }

    /**
     * Clears any shown error or empty loader before reloading page 1. refreshing is not set here,
     * so endRefresh leaves the pull indicator alone.
     */
    public void refresh() {
        hideLoader();
        pageIndex = 1;
        loadData();
    }

    /**
     * Builds the request from listType through OrderConstants and asks for page pageIndex. A new
     * callback per call makes any earlier pending reply stale.
     */
    final void loadData() {
        List<String> statuses = OrderConstants.getStatusesByFilter(listType);
        List<String> returnStatuses = OrderConstants.getReturnStatuses(listType);
        String payType = OrderConstants.getPaymentTypeCode(listType);
        OrderApi.getInstance().getOrderList(String.valueOf(pageIndex), String.valueOf(pageSize),
                statuses, payType, returnStatuses, new OrderListCallback(this));
    }

    /**
     * Completes the pull indicator only when a pull started it, then clears the flag so that a
     * later reply does not complete it again.
     */
    final void endRefresh() {
        if (refreshing) {
            refreshLayout.refreshComplete();
            refreshing = false;
        }
    }

    /**
     * Opens the order details by id; refresh runs only when that screen returns RESULT_OK.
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
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                refresh();
                break;
            default:
        }
    }

    @Override
    public void onActionClick(String tag, OrderDetailBean orderDetailBean) {
        if (orderDetailBean != null) {
            handleAction(tag, orderDetailBean);
        }
    }

    /**
     * Dispatches on fixed tag strings. Confirm, send and confirmSend use the order id, while
     * check, gathering and return use the order number. An unknown tag does nothing, and a return
     * asks for confirmation in a dialog first.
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
            // agree to return --- 同意退单
            showReturnDialog(orderNo);
        } else if ("tag_confirm_send".equals(tag)) {
            // confirm send
            confirmSend(orderId);
        } else if ("tag_confirm_gathering".equals(tag)) {
            // confirm gathering
            confirmGathering(orderNo);
        }
    }

    private void showReturnDialog(String orderNo) {
        ConfirmDialog dialog = new ConfirmDialog();
        // ReturnConfirmListener closes the dialog and calls agreeReturn with this order number.
        dialog.show(getActivity(), null, null, null, getString(R.string.order_return_tips), null,
                new ReturnConfirmListener(this, orderNo));
    }

    private void confirmGathering(String orderNo) {
        OrderApi.getInstance().confirmGathering(orderNo, new GatheringCallback(this));
    }

    private void confirmSend(String orderId) {
        OrderApi.getInstance().codSendOrder(orderId, new ConfirmSendCallback(this));
    }

    void agreeReturn(String orderNo) {
        OrderApi.getInstance().refundOrder(orderNo, "1", new AgreeReturnCallback(this));
    }

    private void sendOrder(String orderId) {
        OrderApi.getInstance().sendOrder(orderId, new OrderSendCallback(this));
    }

    private void checkOrder(String orderNo) {
        OrderApi.getInstance().verifyOrder(orderNo, new CheckOrderCallback(this));
    }

    private void confirmOrder(String orderId) {
        OrderApi.getInstance().confirmOrder(orderId, new ConfirmOrderCallback(this));
    }

    /**
     * Success path of all six action callbacks. The host listener, if there is one, is asked to
     * refresh, and a NoFieldModelC event is posted on the default EventBus. This list reloads only
     * if a receiver of those calls refreshes it.
     */
    final void notifyChanged() {
        if (listener != null) {
            listener.onRefreshRequested();
        }
        EventBus.getDefault().post(new NoFieldModelC());
    }

    /**
     * Host callback that notifyChanged invokes after an order action succeeds.
     */
    public interface OrderListFragmentListener {
        void onRefreshRequested();
    }
}
