/*
 * Shows the store's cash records as a paged list in a RecyclerView inside a pull-to-refresh
 * layout, fetching PAGE_SIZE records per request through ApiManager. initNoticeHelper must run
 * first, because it builds the views, the adapters and the RefreshStateHandler that the later
 * calls rely on. initData and onDelayedTask both start again from page 0. The refresh and
 * load-more handler objects receive this activity. The request callback is created with this
 * activity and the reload flag. insertDateHeaders turns a flat page into date groups by placing a
 * header record in front of each run of records that share the same time string.
 */
package com.bellatra.o2o.store.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.store.model.Cash;

import app.widget.HeaderWrapperAdapter;
import api.ApiManager;
import app.list.CashListAdapter;
import app.ui.widget.RefreshStateHandler;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CashDetailsListActivity extends DWBaseActivity
{
    private static final int PAGE_SIZE = 10;
    
    private PtrClassicFrameLayout refreshLayout;
    
    private RecyclerView recyclerView;
    
    /**
     * Created with the same PAGE_SIZE that each request asks for.
     */
    RefreshStateHandler pageLoader;
    
    CashListAdapter cashAdapter;
    
    /**
     * 当前页面下标
     */
    int pageIndex = 0;
    
    /**
     * Set back to 0 at the start of every request.
     */
    int loadCount = 0;
    
    @Override
    public void initNoticeHelper()
    {
        setContentView(R.layout.activity_cash_details_list);
        super.initNoticeHelper();
        setTitleWithBack(getString(R.string.cash_details));
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.cash_details_pcframelayout);
        recyclerView = (RecyclerView) findViewById(R.id.rec_cash_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, and the header wrapper is what the RecyclerView
        // actually uses.
        cashAdapter = new CashListAdapter(this, new ArrayList<Cash>());
        HeaderWrapperAdapter headerAdapter = new HeaderWrapperAdapter(cashAdapter);
        recyclerView.setAdapter(headerAdapter);
        refreshLayout.setLoadMoreEnable(true);
        pageLoader = new RefreshStateHandler(this, refreshLayout, PAGE_SIZE);
        bindListeners();
    }
    
    @Override
    public void initData()
    {
        super.initData();
        reloadFromStart(true);
    }
    
    private void bindListeners()
    {
        recyclerView.addOnItemTouchListener(new CashDetailsItemClickListener(this, recyclerView));
        refreshLayout.setPtrHandler(new CashDetailsRefreshHandler(this));
        refreshLayout.setOnLoadMoreListener(new CashDetailsLoadMoreHandler(this));
    }
    
    /**
     * Each request asks for the page at the current pageIndex. reload and showProgress are not
     * used here; they go only to the callback object that receives the response.
     */
    private void requestCashList(final boolean reload, boolean showProgress)
    {
        loadCount = 0;
        ApiManager.getInstance().getCashList(pageIndex, PAGE_SIZE, new CashDetailsArrayRequestCallback(this, showProgress, reload));
    }
    
    /**
     * Returns insertion positions as they will be in the list after the earlier headers are
     * already in place. Index 0 is always first. Each time the time string changes between
     * neighbours, the position of the next record is added, shifted by extraCount for every header
     * placed before it. Example with times A, A, B, C: at index 1 A≠B adds 1+1+1=3, at index 2 B≠C
     * adds 2+1+2=5, giving [0, 3, 5].
     */
    private List<Integer> findDateStartIndexes(List<Cash> resource)
    {
        List<Integer> indexes = new ArrayList<Integer>();
        indexes.add(0);
        int extraCount = 1;
        for (int index = 0; index < resource.size(); index++)
        {
            // 防止溢出
            if (index == resource.size() - 1)
            {
                break;
            }
            Cash curr = resource.get(index);
            Cash next = resource.get(index + 1);
            if (!curr.getTime().equals(next.getTime()))
            {
                indexes.add(index + 1 + extraCount);
                extraCount++;
            }
        }
        
        return indexes;
    }
    
    /**
     * 在资源中每一组数据插入一个作为组标识（日期）的数据。
     */
    List<Cash> insertDateHeaders(List<Cash> resource)
    {
        if (resource != null && resource.size() > 0)
        {
            List<Integer> indexes = findDateStartIndexes(resource);
            for (int i = 0; i < indexes.size(); i++)
            {
                String date = resource.get(indexes.get(i)).getTime();
                double total = resource.get(indexes.get(i)).getTotal_amount();
                long time = resource.get(indexes.get(i)).getPay_time();
                Cash insertedCash = new Cash();
                insertedCash.setTime(date);
                insertedCash.setTotal_amount(total);
                insertedCash.setIsGroup(1);
                insertedCash.setPay_time(time);
                resource.add(indexes.get(i), insertedCash);
            }
        }
        return resource;
    }
    
    /**
     * Resets paging to the first page and switches load-more back on before asking for a full
     * reload.
     */
    void reloadFromStart(boolean showProgress)
    {
        pageIndex = 0;
        refreshLayout.setLoadMoreEnable(true);
        requestCashList(true, showProgress);
    }
    
    /**
     * Requests the page at pageIndex as it stands, without a progress display. This method does
     * not advance pageIndex itself.
     */
    final void loadNextPage()
    {
        requestCashList(false, false);
    }
    
    @Override
    protected void onDelayedTask()
    {
        super.onDelayedTask();
        reloadFromStart(true);
    }
    
}
