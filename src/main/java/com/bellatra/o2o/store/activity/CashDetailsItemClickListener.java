/*
 * Opens the cash detail screen when a row of the cash list is tapped. The rows come from the
 * adapter's cash list, which also holds the inserted date headers. Rows marked as groups do
 * nothing, and long presses are ignored.
 */
package com.bellatra.o2o.store.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bellatra.o2o.store.model.Cash;

import app.ui.widget.RecyclerItemTouchListener;

class CashDetailsItemClickListener extends RecyclerItemTouchListener {
    final CashDetailsListActivity activity;

    CashDetailsItemClickListener(CashDetailsListActivity activity, RecyclerView recyclerView) {
        super(recyclerView);
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // Positions past the last row are ignored; the check uses the adapter's list at the time
        // of the click.
        if (position <= activity.cashAdapter.getCashes().size() - 1) {
            Cash cash = activity.cashAdapter.getCashes().get(position);
            // getIsGroup() == 1 marks a header row, which has no detail to open.
            if (cash.getIsGroup() != 1) {
                Intent intent = new Intent();
                // The detail screen receives the id as a string together with the order number.
                intent.putExtra("cash_id", String.valueOf(cash.getId()));
                intent.putExtra("order_no", cash.getOrder_no());
                intent.setClass(activity, CashDetailActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onItemLongPress(RecyclerView.ViewHolder holder) {
    }

}
