/*
 * Shows verify records page by page in a pull-to-refresh list, PAGE_SIZE 10 per page. reload
 * resets pageNo to 1, re-enables load more and requests the first page; loadMore requests the
 * current pageNo without changing it. VerifyRecordRequestCallback receives the reset flag.
 * insertDateHeaders puts a header row (isGroup 1, same verify_time) before the first record of
 * each day.
 */
package com.bellatra.o2o.store.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bellatra.o2o.R;
import app.widget.HeaderWrapperAdapter;
import api.ApiManager;
import app.list.VerifyRecordAdapter;
import app.ui.widget.RefreshStateHandler;
import app.util.DateUtil;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.store.model.VerifyRecord;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 核对记录
 * */
public class VerifyRecordListActivity extends DWBaseActivity {

    private PtrClassicFrameLayout ptrLayout;
    RefreshStateHandler pageHelper;
    VerifyRecordAdapter adapter;
    private RecyclerView recyclerView;
    private static final int PAGE_SIZE = 10;
    int pageNo = 1;

    int loadedCount = 0;

    @Override
    public void initNoticeHelper() {
        super.initNoticeHelper();
        setContentView(R.layout.activity_verify_details_list);
        setTitleWithBack(getString(R.string.verify_recods));
        ptrLayout = (PtrClassicFrameLayout) findViewById(R.id.cash_details_pcframelayout);
        recyclerView = (RecyclerView) findViewById(R.id.rec_cash_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VerifyRecordAdapter(this, new ArrayList<VerifyRecord>());
        HeaderWrapperAdapter headerWrapperAdapter = new HeaderWrapperAdapter(adapter);
        recyclerView.setAdapter(headerWrapperAdapter);
        pageHelper = new RefreshStateHandler(this, ptrLayout, PAGE_SIZE);

        bindListeners();
    }

    @Override
    public void initData() {
        super.initData();
        reload(true);
    }


    private void bindListeners() {
        recyclerView.addOnItemTouchListener(new VerifyRecordItemClickListener(this, recyclerView));
        ptrLayout.setPtrHandler(new VerifyRecordRefreshHandler(this));
        ptrLayout.setOnLoadMoreListener(new VerifyRecordLoadMoreHandler(this));
    }

    private void loadRecords(boolean reset, boolean showLoading) {
        // loadedCount is zeroed before each request; pageNo is not changed here.
        loadedCount = 0;
        ApiManager.getInstance().getVerifyRecords(pageNo, PAGE_SIZE, new VerifyRecordRequestCallback(this, showLoading, reset));
    }


    void reload(boolean showLoading) {
        pageNo = 1;
        ptrLayout.setLoadMoreEnable(true);
        loadRecords(true, showLoading);
    }

    final void loadMore() {
        loadRecords(false, false);
    }

    /**
     * 找出数据分日期的点（位置）
     * */
    private List<Integer> findDateChangeIndexes(List<VerifyRecord> list) {
        List<Integer> indexes = new ArrayList<>();
        indexes.add(0); // 首项一定要有 日期头

        int offset = 1; // 增加的偏移
        // The loop stops before the last record, since each step compares a record with the next
        // one.
        for (int i = 0; i < list.size()  && i != list.size() - 1; i++) {
            VerifyRecord at = list.get(i);
            VerifyRecord next = list.get(i + 1);

            String currentDate = DateUtil.formatDate(at.getVerify_time(), "yyyy-MM-dd");
            String nextDate = DateUtil.formatDate(next.getVerify_time(), "yyyy-MM-dd");
            if (!currentDate.equals(nextDate)) {
                // offset counts the headers inserted before this point, because insertDateHeaders
                // inserts in ascending order and each insert shifts later records by one. For
                // example, days A, A, B, C give indexes 0, 3 and 5.
                indexes.add(i + offset + 1);
                offset++;
            }
        }
        return indexes;
    }


    /**
     * 产生带日期头的数据
     * */
    List<VerifyRecord> insertDateHeaders(List<VerifyRecord> temp) {
        // The list is changed in place and returned; null or empty input comes back unchanged.
        if (temp != null && temp.size() > 0) {
            List<Integer> indexes = findDateChangeIndexes(temp);

            // Inserting in ascending order makes each stored index land on the first record of its
            // day: for A, A, B, C, headers go in at 0, 3 and 5, giving H, A, A, H, B, H, C.
            for (int i = 0; i < indexes.size(); i++) {
                int position = indexes.get(i);
                VerifyRecord item = temp.get(position);

                VerifyRecord header = new VerifyRecord();
                header.setIsGroup(1);
                header.setVerify_time(item.getVerify_time());
                temp.add(position, header);
            }
        }
        return temp;
    }

    @Override
    protected void onDelayedTask() {
        super.onDelayedTask();
        reload(true);
    }
}
