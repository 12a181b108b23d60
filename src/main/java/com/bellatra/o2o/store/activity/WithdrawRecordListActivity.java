/*
 * Lists withdraw records page by page in a pull-to-refresh list, PAGE_SIZE 10 per page, with
 * refresh, load-more and item click handlers bound in bindListeners. reload resets pageNo to 1 and
 * asks for the first page with reset true. loadMore asks for the current pageNo with reset false
 * and no loading view.
 */
package com.bellatra.o2o.store.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bellatra.o2o.R;
import app.widget.HeaderWrapperAdapter;
import api.ApiManager;
import app.list.WithdrawRecordAdapter;
import app.ui.widget.RefreshStateHandler;
import com.bellatra.o2o.base.activity.DWBaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;

public class WithdrawRecordListActivity extends DWBaseActivity {

    private PtrClassicFrameLayout ptrLayout;
    RefreshStateHandler pageHelper;
    WithdrawRecordAdapter adapter;
    private RecyclerView recyclerView;
    private static final int PAGE_SIZE = 10;
    int pageNo = 1;


    int loadedCount = 0;

    @Override
    public void initNoticeHelper() {
        super.initNoticeHelper();
        setContentView(R.layout.activity_withdraw_list);
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.withdraw_record_ptrcfrlayout);
        setTitleWithBack(getString(R.string.title_withdraw));
        recyclerView = (RecyclerView) findViewById(R.id.rec_withdraw_list);


        adapter = new WithdrawRecordAdapter(this, new ArrayList<>());
        // The record adapter is wrapped in a HeaderWrapperAdapter, and the RecyclerView holds the
        // wrapper.
        HeaderWrapperAdapter headerWrapperAdapter = new HeaderWrapperAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(headerWrapperAdapter);
        // Load more is enabled here and again in each reload.
        ptrLayout.setLoadMoreEnable(true);

        // RefreshStateHandler gets the same PAGE_SIZE used in the requests.
        pageHelper = new RefreshStateHandler(this, ptrLayout, PAGE_SIZE);

        bindListeners();
    }

    @Override
    public void initData() {
        super.initData();
        // The first load shows the loading view.
        reload(true);
    }

    private void bindListeners() {
        ptrLayout.setPtrHandler(new WithdrawRecordRefreshHandler(this));
        ptrLayout.setOnLoadMoreListener(new WithdrawRecordLoadMoreHandler(this));
        recyclerView.addOnItemTouchListener(new WithdrawRecordItemClickListener(this, recyclerView));
    }

    void reload(boolean showLoading) {
        pageNo = 1;
        ptrLayout.setLoadMoreEnable(true);
        loadRecords(true, showLoading);
    }

    final void loadMore() {
        loadRecords(false, false);
    }

    private void loadRecords(boolean reset, boolean showLoading) {
        // loadedCount is zeroed before every request; pageNo is left as is here.
        loadedCount = 0;
        ApiManager.getInstance().getWithdrawRecords(pageNo, PAGE_SIZE, new WithdrawRecordRequestCallback(this, showLoading, reset));
    }


    @Override
    protected void onDelayedTask() {
        super.onDelayedTask();
        // Delayed tasks reload from the first page with the loading view.
        reload(true);
    }
}
