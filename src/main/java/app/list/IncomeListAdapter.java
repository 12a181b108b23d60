/*
 * Shows income totals grouped by month. The data is one flat list of MonthDayIncome rows: rows
 * flagged as groups are month headers with a total, and all other rows are single days showing
 * that day's income. The caller builds the order and sets the flags, and the adapter only picks a
 * layout from getIsGroup and formats the values. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all use the same two constants, so a header row always gets a
 * MonthIncomeViewHolder and a day row a DayIncomeViewHolder.
 */
package app.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DateUtil;

import com.bellatra.o2o.R;
import com.bellatra.o2o.store.activity.IncomeListActivity;

import java.util.ArrayList;
import java.util.List;

public class IncomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_GROUP = 1;
    /**
     * The empty list created here is replaced by the constructor's argument, so the adapter works
     * on the caller's list.
     */
    private List<IncomeListActivity.MonthDayIncome> monthDayIncomes = new ArrayList<>();

    public IncomeListAdapter(Context context, List<IncomeListActivity.MonthDayIncome> monthDayIncomes) {
        this.context = context;
        this.monthDayIncomes = monthDayIncomes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType returns only TYPE_ITEM or TYPE_GROUP, so one case always matches and the
        // null start value is not returned.
        switch (viewType) {
            case TYPE_ITEM:
                ViewGroup dayView = (ViewGroup) layoutInflater.inflate(R.layout.item_income_list, parent, false);
                viewHolder = new DayIncomeViewHolder(dayView);
                break;
            case TYPE_GROUP:
                ViewGroup monthView = (ViewGroup) layoutInflater.inflate(R.layout.item_group_income_list, parent, false);
                viewHolder = new MonthIncomeViewHolder(monthView);
                break;
        }
        return viewHolder;
    }

    private boolean isGroupPosition(int position) {
        // A row is a month header only when its flag is exactly 1. Any other value, such as 0,
        // makes it a day row. The size check returns false for an empty list before get is called.
        return monthDayIncomes.size() > 0 && monthDayIncomes.get(position).getIsGroup() == 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Switches on the type the holder was created with, so the bind method always matches the
        // holder class. The instanceof checks inside repeat that guard.
        switch (viewHolder.getItemViewType()) {
            case TYPE_ITEM:
                bindDayItem(viewHolder, position);
                break;
            case TYPE_GROUP:
                bindGroupItem(viewHolder, position);
                break;
        }
    }

    private void bindGroupItem(RecyclerView.ViewHolder viewHolder, int position) {
        if (monthDayIncomes.size() == 0) return;
        if (viewHolder instanceof MonthIncomeViewHolder) {
            MonthIncomeViewHolder holder = (MonthIncomeViewHolder) viewHolder;
            // The year-month text is set first and then replaced for the current month, so the
            // order of these two calls decides what is shown.
            holder.monthText.setText(DateUtil.formatDate(monthDayIncomes.get(position).getMonth(), "yyyy-MM"));
            if (DateUtil.isThisMonth(monthDayIncomes.get(position).getMonth())) {
                holder.monthText.setText("本月");
            }
            // Header rows show the group's total, while day rows show getIncome.
            holder.amountText.setText(String.format("%.2f", monthDayIncomes.get(position).getTotal()));
        }
    }

    private void bindDayItem(RecyclerView.ViewHolder viewHolder, int position) {
        if (monthDayIncomes.size() == 0) return;
        if (viewHolder instanceof DayIncomeViewHolder) {
            DayIncomeViewHolder holder = (DayIncomeViewHolder) viewHolder;
            holder.amountText.setText(String.format("%.2f", monthDayIncomes.get(position).getIncome()));
            long time = monthDayIncomes.get(position).getDate();
            // Today is tested before yesterday, so a date gets at most one relative label. Any
            // other date keeps its month-day text.
            holder.timeText.setText(DateUtil.formatDate(time, "MM月dd日"));
            if (DateUtil.isToday(time)) {
                holder.timeText.setText("今天");
            } else if (DateUtil.isYesterday(time)) {
                holder.timeText.setText("昨天");
            }
            // getWeekName is given the stored time multiplied by 1000, e.g. 1700000000 is passed
            // on as 1700000000000. formatDate, isToday and isYesterday get the value as stored, so
            // these DateUtil helpers are handed two different scales of the same time.
            holder.weekText.setText(String.format("(%s)", DateUtil.getWeekName(time * 1000)));
        }
    }

    @Override
    public int getItemCount() {
        return monthDayIncomes.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isGroupPosition(position)) {
            return TYPE_GROUP;
        }
        return TYPE_ITEM;
    }

    /**
     * Clears the list and then refills it in place, so the argument must be a different list
     * object from the one getMonthDayIncomes returns. A null argument leaves the adapter empty.
     */
    public void setMonthDayIncomes(List<IncomeListActivity.MonthDayIncome> monthDayIncomes) {
        this.monthDayIncomes.clear();
        if (monthDayIncomes != null) {
            this.monthDayIncomes.addAll(monthDayIncomes);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored without a redraw.
     */
    public void appendMonthDayIncomes(List<IncomeListActivity.MonthDayIncome> monthDayIncomes) {
        if (monthDayIncomes != null && monthDayIncomes.size() > 0) {
            this.monthDayIncomes.addAll(monthDayIncomes);
            notifyDataSetChanged();
        }
    }

    public List<IncomeListActivity.MonthDayIncome> getMonthDayIncomes() {
        return this.monthDayIncomes;
    }


    public class DayIncomeViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView weekText;
        TextView amountText;

        public DayIncomeViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.txt_income_time);
            weekText = (TextView) itemView.findViewById(R.id.txt_income_week);
            amountText = (TextView) itemView.findViewById(R.id.txt_income_amount);
        }
    }

    public class MonthIncomeViewHolder extends RecyclerView.ViewHolder {
        TextView monthText;
        TextView amountText;

        public MonthIncomeViewHolder(View itemView) {
            super(itemView);
            monthText = (TextView) itemView.findViewById(R.id.txt_month);
            amountText = (TextView) itemView.findViewById(R.id.txt_amount);
        }
    }
}
