/*
 * Opens IncomeDetailsActivity for the tapped day row of the monthly income list, passing the day's
 * date as the income_day extra.
 */
package com.bellatra.o2o.store.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import app.ui.widget.RecyclerItemTouchListener;

class IncomeListClickListener extends RecyclerItemTouchListener {
    final IncomeListActivity activity;

    IncomeListClickListener(final IncomeListActivity activity, RecyclerView recyclerView) {
        super(recyclerView);
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // Taps whose position lies past the last row are ignored.
        if (position <= activity.adapter.getMonthDayIncomes().size() - 1) {

                IncomeListActivity.MonthDayIncome month = activity.adapter.getMonthDayIncomes().get(position);
                // Rows with isGroup 1 are the month header rows that IncomeMonthListCallback
                // builds; tapping them does nothing.
                if (month.getIsGroup() != 1){

                    Intent intent = new Intent();
                    intent.setClass(activity, IncomeDetailsActivity.class);
                    intent.putExtra("income_day", month.getDate());
                    activity.startActivity(intent);
                }
        }
    }

    @Override
    public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {

    }
}
