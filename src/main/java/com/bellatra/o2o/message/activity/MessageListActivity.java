/*
 * Shows a paged list of messages of one type, taken from the "message_type" extra, with
 * pull-to-refresh and load-more. pageNum is shared with the helper classes. MessageRefreshHandler
 * and onDelayedTask reset it to 1 before loadMessages, MessageListCallback increments it after
 * each rendered page, and MessageLoadMoreListener requests the current value. renderList merges
 * each page into messageList for the adapter, and tapping an item opens an order or withdrawal
 * detail screen. Start-up also requests the unread count, whose callback posts an event carrying
 * the message type.
 */
package com.bellatra.o2o.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.message.bean.MessageContentBean;
import com.bellatra.o2o.message.bean.MessageDataBean;
import com.bellatra.o2o.order.activity.OrderDetailsActivity;
import com.bellatra.o2o.store.activity.WithDrawDetailActivity;

import app.widget.HeaderWrapperAdapter;

import app.message.MessageAdapter;

import app.notify.NotifyRepository;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends DWBaseActivity {

    PtrClassicFrameLayout refreshLayout;
    private MessageAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Read from the intent extras and sent to the server as a string; 1 picks the order title, any
     * other value the cash title.
     */
    int messageType;

    /**
     * Next page to request, starting at 1; package-visible because the refresh handler and the
     * list callback change it.
     */
    int pageNum = 1;
    /**
     * Sent with each request and also used by renderList as the full-page threshold for whether
     * more pages may exist.
     */
    private  int pageSize = 10;


    /**
     * Built at field initialisation with this, so both exist before initNoticeHelper registers
     * them.
     */
    private final PtrHandler refreshHandler = new MessageRefreshHandler(this);
    private final OnLoadMoreListener loadMoreListener = new MessageLoadMoreListener(this);
    /**
     * All messages collected over the pages loaded so far; it is created in initNoticeHelper and
     * stays null before that.
     */
    List<MessageDataBean.MsgListBean> messageList;

    @Override
    public void initNoticeHelper() {
        super.initNoticeHelper();

        setContentView(R.layout.activity_message_list);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras leave messageType at 0, which selects the cash title.
            messageType = bundle.getInt("message_type");
        }

        recyclerView = (RecyclerView) findViewById(R.id.rev_message_list);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_view_frame_account);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);


        adapter = new MessageAdapter(this);
        // The message adapter is wrapped in a header adapter, and item clicks go to this
        // activity's onClick.
        HeaderWrapperAdapter wrapperAdapter = new HeaderWrapperAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);

        adapter.setOnItemClickListener(this);
        messageList = new ArrayList<>();

        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setPtrHandler(refreshHandler);
        refreshLayout.setOnLoadMoreListener(loadMoreListener);
        initTitle();
    }

    @Override
    public void initData() {
        // The list and the unread count are fetched independently; only the list reply hides
        // loading.
        showLoading();
        loadMessages();
        loadMessageCount();
    }

    /**
     * 加载消息列表
     */
    final void loadMessages() {
        // All three parameters go as strings; the callback renders the reply and advances pageNum.
        NotifyRepository.getInstance().fetchList(String.valueOf(messageType), String.valueOf(pageSize), String.valueOf(pageNum), new MessageListCallback(this));
    }

    private void loadMessageCount() {
        NotifyRepository.getInstance().fetchUnreadCount(String.valueOf(messageType), new MessageReadCallback(this));
    }

    /**
     * Page 1 replaces the collected list; later pages append. With pageSize 10, a page of 10 items
     * re-enables load more and passes true to loadMoreComplete, while a page of 7 passes false.
     */
    void renderList(JSONObject data) {
        MessageDataBean dataBean = com.alibaba.fastjson.JSON.toJavaObject(data, MessageDataBean.class);

        // A null list skips the merge and the load-more update, so the messages already shown
        // stay.
        List<MessageDataBean.MsgListBean> list = dataBean.getList();
        if (list != null) {
            if (pageNum == 1) {
                messageList.clear();
            }

            messageList.addAll(list);

            if (list.size() >= pageSize) {
                refreshLayout.setLoadMoreEnable(true);
                refreshLayout.loadMoreComplete(true);
            } else {
                refreshLayout.loadMoreComplete(false);
            }
        }

        // The empty notice appears only when nothing has been collected across all loaded pages.
        if (!messageList.isEmpty()) {
            adapter.setMessages(messageList);
        } else {
            // not found message
            showNoticeText(R.mipmap.default_message, "暂无消息");
        }
    }

    @Override
    protected void onDelayedTask() {
        // Reloads from page 1 after hiding any notice; messageList is cleared when that page
        // renders.
        super.onDelayedTask();
        hideNotice();
        showLoading();
        pageNum = 1;
        loadMessages();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Items carry their bean as the view tag; when both links are set, the order link wins
        // over the withdrawal link.
        Object tag = v.getTag();

        if (tag instanceof MessageDataBean.MsgListBean) {
            MessageDataBean.MsgListBean item = (MessageDataBean.MsgListBean) tag;
            MessageContentBean data = item.getData();
            if (data != null) {
                if (data.getOrder() != null) {
                    gotoOrderDetail(data.getOrder().getId());
                } else if (data.getWithdraw() != null) {
                    gotoWithdrawDetail(data.getWithdraw().getId());
                }
            }
        }
    }

    private void gotoOrderDetail(String orderId) {
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    private void gotoWithdrawDetail(long withdrawId) {
        Intent intent = new Intent(this, WithDrawDetailActivity.class);
        // The withdrawal id goes as a long extra, while the order id goes as a string.
        intent.putExtra("withdraw_id", withdrawId);
        startActivity(intent);
    }

    private void initTitle() {
        if (1 == messageType) {
            this.setTitleWithBack(getString(R.string.message_order_label));
        } else {
            this.setTitleWithBack(getString(R.string.message_cash_label));
        }
    }
}
