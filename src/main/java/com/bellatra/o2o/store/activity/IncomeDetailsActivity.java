/*
 * Shows one day's income records with pull-to-refresh, paged loading and a filter by income type.
 * Days are held as seconds since the epoch. initData takes the day from the income_day extra or
 * the current time and loads it through loadDay, which resets paging and calls requestIncome;
 * IncomeDetailsLoadCallback receives the result. The filter popup, the date picker and
 * onDelayedTask all reload through loadDay. updateArrowState reads the neighbour days that
 * updateDayNavigation computes, so the two run in that order.
 */
package com.bellatra.o2o.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.order.activity.OrderDetailsActivity;
import com.bellatra.o2o.store.model.InCome;

import app.widget.HeaderWrapperAdapter;
import api.ApiManager;
import app.list.IncomeDetailAdapter;
import app.picker.DatePickerDialog;
import android.support.v4.content.res.ResourcesCompat;
import app.ui.widget.IncomeSelectPopup;
import app.ui.widget.PayUtils;
import app.ui.widget.RefreshStateHandler;
import app.util.DateUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;

public class IncomeDetailsActivity extends DWBaseActivity {

    /**
     * Page size sent with each income request and also given to RefreshStateHandler.
     */
    private final static int PAGE_SIZE = 10;

    private RecyclerView recyclerView;
    TextView dateText;
    private PtrClassicFrameLayout ptrLayout;
    RefreshStateHandler loadMoreHelper;
    IncomeDetailAdapter adapter;
    /**
     * Day being shown, in seconds since the epoch, as the fallback in initData and the
     * 86400-second steps in updateDayNavigation show.
     */
    long currentDay;
    /**
     * 0 when there is no next day, which updateDayNavigation sets when currentDay is today;
     * otherwise one day after currentDay.
     */
    long nextDay;
    long previousDay;
    /**
     * Page index sent to the server; loadDay sets it back to 1.
     */
    int page = 1;
    int loadedCount = 0;
    private Activity activity = this;
    private LinearLayout toolBar;
    /**
     * Active filter, sent as the request type: 0 for order_all_btn, 1 for order_store_btn, 2 for
     * order_visit_btn and 3 for order_fee_btn.
     */
    int filterType = 0;

    @Override
    public void initNoticeHelper() {
        super.initNoticeHelper();

        setContentView(R.layout.activity_income_details);
        setTitleAndRightIcon(getString(R.string.title_everyday_income), ResourcesCompat.getDrawable(getResources(), R.mipmap.filter, null));
        dateText = (TextView) this.findViewById(R.id.income_detail_date_tv);

        recyclerView = (RecyclerView) this.findViewById(R.id.rec_list_income_detail);
        toolBar = (LinearLayout) this.findViewById(R.id.ll_tool_bar);
        ArrayList<InCome> list = new ArrayList<>();
        adapter = new IncomeDetailAdapter(this, list);
        HeaderWrapperAdapter headerAdapter = new HeaderWrapperAdapter(adapter);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(headerAdapter);

        ptrLayout = (PtrClassicFrameLayout) this.findViewById(R.id.income_details_ptrlayout);
        ptrLayout.setLoadMoreEnable(true);
        // RefreshStateHandler wraps ptrLayout with PAGE_SIZE; adjustRefreshLayout later sets its
        // empty-view layout params.
        loadMoreHelper = new RefreshStateHandler(this, ptrLayout, PAGE_SIZE);

        // filterPopup and popupHelper are only set here, and onRightClick and onClick both use
        // them.
        initFilterPopup();
        bindListeners();
    }

    private PopupWindow filterPopup;
    private IncomeSelectPopup popupHelper;

    private void initFilterPopup() {
        View rightBtn = findViewById(R.id.right_textview);
        popupHelper = new IncomeSelectPopup(IncomeDetailsActivity.this, rightBtn);
        popupHelper.createPopup();
        filterPopup = popupHelper.getPopupWindow();
        // Fixed popup size of 100 by 160 dp, converted to pixels for the screen density.
        filterPopup.setWidth(PayUtils.dpToPx(this, 100.0F));
        filterPopup.setHeight(PayUtils.dpToPx(this, 160.0F));

        allBtn = ((TextView) filterPopup.getContentView().findViewById(R.id.order_all_btn));
        storeBtn = ((TextView) filterPopup.getContentView().findViewById(R.id.order_store_btn));
        visitBtn = ((TextView) filterPopup.getContentView().findViewById(R.id.order_visit_btn));
        feeBtn = ((TextView) filterPopup.getContentView().findViewById(R.id.order_fee_btn));

        allBtn.setOnClickListener(this);
        storeBtn.setOnClickListener(this);
        visitBtn.setOnClickListener(this);
        feeBtn.setOnClickListener(this);

        // Starts with the all filter highlighted, matching the initial filterType of 0.
        highlightFilter(allBtn, true);
    }

    @Override
    public void initData() {
        // Falls back to the current time, as whole seconds (milliseconds divided by 1000), when
        // the extra is missing or 0.
        currentDay = getIntent().getLongExtra("income_day", 0);
        if (currentDay == 0) {
            currentDay = System.currentTimeMillis() / 1000;
        }
        // getWeekName takes milliseconds, hence the * 1000.
        dateText.setText(String.format("%s %s", DateUtil.formatDate(currentDay, "MM-dd"), DateUtil.getWeekName(currentDay * 1000)));
        // Type 0 requests every income type, and true shows the loading view.
        loadDay(currentDay, 0, true);
    }

    public void previous(View view) {
    }

    public void after(View view) {
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        if (!filterPopup.isShowing()) {
            // Passes an x offset of -45 dp converted to pixels. A tap while the popup is showing
            // dismisses it instead.
            popupHelper.showAt(PayUtils.dpToPx(activity, -45.0F), 0);
        } else {
            popupHelper.dismiss();
        }
    }

    private TextView allBtn;
    private TextView visitBtn;
    private TextView feeBtn;
    private TextView storeBtn;

    private void bindListeners() {
        findViewById(R.id.before_day_linear).setOnClickListener(new IncomeDetailsStartDateListener(this));
        findViewById(R.id.after_day_linear).setOnClickListener(new IncomeDetailsEndDateListener(this));

        ptrLayout.setPtrHandler(new IncomeDetailsRefreshHandler(this));
        ptrLayout.setOnLoadMoreListener(new IncomeDetailsLoadMoreListener(this));

        recyclerView.addOnItemTouchListener(new IncomeDetailsClickListener(this, recyclerView));

        // select date
        findViewById(R.id.income_date_select_linear).setOnClickListener(IncomeDetailsActivity.this);

    }

    void openOrderDetails(String orderId) {
        Intent intent = new Intent();
        intent.setClass(this, OrderDetailsActivity.class);
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }


    /**
     * currentDay and page 1 are set before requestIncome, which reads both, and load-more is
     * turned back on for the new list.
     */
    void loadDay(long day, int type, boolean showLoading) {
        currentDay = day;
        page = 1;
        ptrLayout.setLoadMoreEnable(true);
        requestIncome(true, type, showLoading);
    }

    /**
     * Repeats the request for the current page and filter with reload false and no loading view,
     * leaving page as it is.
     */
    final void reloadList() {
        requestIncome(false, filterType, false);
    }

    private void requestIncome(boolean reload, int type, boolean showLoading) {
        // The requested type becomes the active filter, and loadedCount restarts at 0 on every
        // request.
        filterType = type;
        loadedCount = 0;
        // The request carries the day in seconds, page, type and PAGE_SIZE; the callback receives
        // showLoading and reload.
        ApiManager.getInstance().getIncomeDetails(new IncomeDetailsLoadCallback(this, showLoading, reload), currentDay, page, type, PAGE_SIZE);
    }

    final void adjustRefreshLayout() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Places the empty view below the toolbar and the action bar. With a toolbar 120 px high
        // and an action_bar_height of 144 px, the top margin is 264 px.
        params.topMargin = (int) (toolBar.getHeight() + getResources().getDimension(R.dimen.action_bar_height));
        loadMoreHelper.setEmptyLayoutParams(params);
    }

    @Override
    protected void onDelayedTask() {
        super.onDelayedTask();
        // Reloads the current day with the filter in use, starting again from page 1.
        loadDay(currentDay, filterType, true);
    }

    final void updateDayNavigation() {
        // Compares dates as yyyy-MM-dd strings, so any moment of today counts as today.
        String current = DateUtil.formatDate(System.currentTimeMillis() / 1000, "yyyy-MM-dd");
        String dateStr = DateUtil.formatDate(currentDay, "yyyy-MM-dd");

        // There is no next day from today; otherwise the next day is 86400 s ahead. For example, a
        // currentDay of 1,000,000 gives a nextDay of 1,086,400 and a previousDay of 913,600.
        nextDay = current.equals(dateStr) ? 0 : currentDay + 86400;
        previousDay = currentDay - 86400;
    }

    final void updateArrowState() {
        ImageView leftArrow = (ImageView) this.findViewById(R.id.arrow_left_iv);
        ImageView rightArrow = (ImageView) this.findViewById(R.id.arrow_right_iv);
        TextView beforeTv = (TextView) this.findViewById(R.id.before_tv);
        TextView afterTv = (TextView) this.findViewById(R.id.after_tv);

        // Both arrows are reset to their normal look first, so an arrow greyed on an earlier call
        // becomes active again unless its day is still 0.
        leftArrow.setImageResource(R.mipmap.arrow_left);
        int color = ResourcesCompat.getColor(getResources(), R.color.o2o_black, null);
        int greyColor = ResourcesCompat.getColor(getResources(), R.color.o2o_gray, null);
        beforeTv.setTextColor(color);
        rightArrow.setImageResource(R.mipmap.arrow_right);
        afterTv.setTextColor(color);
        if (0 == previousDay) {
            leftArrow.setImageResource(R.mipmap.arrow_left_gray);
            beforeTv.setTextColor(greyColor);
        }

        if (0 == nextDay) {
            rightArrow.setImageResource(R.mipmap.arrow_right_gray);
            afterTv.setTextColor(greyColor);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // isValidate is set only by the four filter buttons. The date-select row opens the picker
        // and skips the reload.
        boolean isValidate = false;
        TextView textView = null;
        switch (v.getId()) {
            case R.id.income_date_select_linear:
                showDatePicker();
                break;
            case R.id.order_all_btn:
                filterType = 0;
                isValidate = true;
                textView = allBtn;
                break;
            case R.id.order_store_btn:
                filterType = 1;
                isValidate = true;
                textView = storeBtn;
                break;
            case R.id.order_visit_btn:
                filterType = 2;
                isValidate = true;
                textView = visitBtn;
                break;
            case R.id.order_fee_btn:
                filterType = 3;
                isValidate = true;
                textView = feeBtn;
                break;

        }

        if (isValidate) {
            highlightFilter(textView, true);
            // loadDay passes filterType on to requestIncome, which stores it again, and restarts
            // from page 1 with the loading view.
            loadDay(currentDay, filterType, true);
            popupHelper.dismiss();
        }

    }

    /**
     * Resets all four buttons to o2o_black, then marks the chosen one with income_pop_gray when b
     * is true. A null textView leaves every background unchanged.
     */
    private void highlightFilter(TextView textView, boolean b) {
        if (textView != null) {
            allBtn.setBackgroundResource(R.color.o2o_black);
            storeBtn.setBackgroundResource(R.color.o2o_black);
            visitBtn.setBackgroundResource(R.color.o2o_black);
            feeBtn.setBackgroundResource(R.color.o2o_black);
            if (b) {
                textView.setBackgroundResource(R.color.income_pop_gray);
            }
        }
    }

    /**
     * Created with the activity and not changed in this class, so the picker opens on the date the
     * page was created, not on currentDay.
     */
    private Calendar calendar = Calendar.getInstance();


    public void showDatePicker() {
        DatePickerDialog datePicker = new DatePickerDialog(this);
        datePicker.setYearRange(2000, 2030);// 设置年份区间
        // Calendar.MONTH counts from 0, hence the +1 to get a month from 1 to 12.
        datePicker.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));// 设置初始日期
        datePicker.setOnDateSetListener(new IncomeDateSetListener(this));// 设置日期监听
        datePicker.show();// 显示
    }
}
