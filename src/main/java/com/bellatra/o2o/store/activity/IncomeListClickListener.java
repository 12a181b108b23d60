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
    public void onItemClick(RecyclerView.u_2 viewHolder) {
        int position = viewHolder.f();
        // Positions past the last data item are ignored.
        if (position <= activity.adapter.getData().size() - 1) {

                IncomeListActivity.MonthDayIncome month = activity.adapter.getData().get(position);
                // Month header rows (isGroup 1) are not clickable; a day row opens
                // IncomeDetailsActivity with its date as income_day.
                if (month.getIsGroup() != 1){

                    Intent intent = new Intent();
                    intent.setClass(activity, IncomeDetailsActivity.class);
                    intent.putExtra("income_day", month.getDate());
                    activity.startActivity(intent);
                }
        }
    }

    @Override
    public void onItemLongPress(RecyclerView.u_2 viewHolder) {

    }
}
