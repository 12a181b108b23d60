/*
 * Shows the overall income total and a list of monthly income rows with pull-to-refresh.
 * initNoticeHelper finds the views and wires the list. initData shows the total passed in the
 * all_income extra and asks the server for a summary through IncomeSummaryCallback. onDelayedTask
 * loads the month list through IncomeMonthListCallback. Results and taps are handled by the
 * listener and callback classes created here with this activity.
 */
package com.bellatra.o2o.store.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;

import app.widget.HeaderWrapperAdapter;
import api.ApiManager;
import app.list.IncomeListAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;

public class IncomeListActivity extends DWBaseActivity {

    private LinearLayout toolBar;

    /**
     * Serializable row model; IncomeListAdapter is built with a list of these, and isGroup is an
     * int flag that defaults to 0.
     */
    public static class MonthDayIncome implements Serializable {
        int isGroup = 0;
        long month;
        long date;
        double total;
        double income;

        public int getIsGroup() {
            return isGroup;
        }

        public void setIsGroup(int isGroup) {
            this.isGroup = isGroup;
        }

        public long getMonth() {
            return month;
        }

        public void setMonth(long month) {
            this.month = month;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public double getIncome() {
            return income;
        }

        public void setIncome(double income) {
            this.income = income;
        }
    }

    TextView totalText;
    RecyclerView recyclerView;
    PtrClassicFrameLayout ptrLayout;
    IncomeListAdapter adapter;

    @Override
    public void initNoticeHelper() {
        super.initNoticeHelper();

        setContentView(R.layout.activity_income_list);
        setTitleWithBack(getString(R.string.title_income));
        totalText = (TextView) this.findViewById(R.id.income_all_tv);
        recyclerView = (RecyclerView) this.findViewById(R.id.rec_income_list);
        ptrLayout = (PtrClassicFrameLayout) this.findViewById(R.id.income_ptrcfralyout);
        toolBar = (LinearLayout) findViewById(R.id.ll_container_income);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list of MonthDayIncome rows and is wrapped in
        // HeaderWrapperAdapter before being set on the RecyclerView.
        adapter = new IncomeListAdapter(this, new ArrayList<MonthDayIncome>());
        HeaderWrapperAdapter headerAdapter = new HeaderWrapperAdapter(adapter);
        recyclerView.setAdapter(headerAdapter);

        // Load-more is disabled; the month list is requested whole, since getIncomeMonthList takes
        // no page argument.
        ptrLayout.setLoadMoreEnable(false);
        bindListeners();
    }

    @Override
    public void initData() {
        super.initData();

        // Defaults to 0 when the extra is missing. %.2f rounds to two decimals, so 1234.567 shows
        // as 1234.57, with the decimal mark of the default locale.
        double allIncome = getIntent().getDoubleExtra("all_income", 0);
        totalText.setText(String.format("%.2f", allIncome));
        // true shows the loading view while the summary is requested.
        requestTotal(true);
    }

    private void bindListeners() {
        ptrLayout.setPtrHandler(new IncomeListPtrHandler(this));
        ptrLayout.setOnLoadMoreListener(new IncomeListLoadMoreListener(this));

        recyclerView.addOnItemTouchListener(new IncomeListClickListener(this, recyclerView));
    }

    private void requestTotal(boolean showLoading) {
        ApiManager.getInstance().getIncomeSummary(new IncomeSummaryCallback(this, showLoading));
    }

    void requestIncomeList(boolean reload, boolean showLoading) {
        // reload and showLoading are only handed to the callback; the request itself carries no
        // paging arguments.
        ApiManager.getInstance().getIncomeMonthList(new IncomeMonthListCallback(this, showLoading, reload));
    }

    /**
     * Adds a notice view for the given code, placed below the toolbar and the action bar. The
     * toolbar height is 0 until it has been laid out.
     */
    void showNoticeBelowToolbar(int code) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = (int) (toolBar.getHeight() + getResources().getDimension(R.dimen.action_bar_height));
        addNoticeView(params, code);
    }

    @Override
    protected void onDelayedTask() {
        super.onDelayedTask();
        // Requests the month list as a reload, with the loading view shown.
        requestIncomeList(true, true);
    }
}
