/*
 * Opens the order details screen when an income row in the details list is tapped; long presses do
 * nothing.
 */
package com.bellatra.o2o.store.activity;

import android.support.v7.widget.RecyclerView;

import app.ui.widget.RecyclerItemTouchListener;
import com.bellatra.o2o.store.model.InCome;

class IncomeDetailsClickListener extends RecyclerItemTouchListener {

    final IncomeDetailsActivity activity;


    IncomeDetailsClickListener(IncomeDetailsActivity activity, RecyclerView recyclerView) {
        super(recyclerView);
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // Positions past the end of the adapter's income list are ignored, so a tap beyond the
        // loaded data opens nothing.
        if (position <= activity.adapter.getIncomes().size() - 1) {
            InCome income = activity.adapter.getIncomes().get(position);

            // The order id is passed on in its string form, not as a number.
            String id = String.valueOf(activity.adapter.getIncomes().get(position).getOrder_id()); //订单ID

            if (income != null) {
                activity.openOrderDetails(id);
            }
        }
    }

    @Override
    public void onItemLongPress(RecyclerView.ViewHolder viewHolder) {

    }
}
