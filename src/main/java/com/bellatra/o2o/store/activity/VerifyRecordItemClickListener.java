/*
 * Opens the verify details screen when a verify record row is tapped. Header rows marked as groups
 * are skipped, and long presses do nothing.
 */
package com.bellatra.o2o.store.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bellatra.o2o.store.model.VerifyRecord;

import app.ui.widget.RecyclerItemTouchListener;

class VerifyRecordItemClickListener extends RecyclerItemTouchListener {
    final VerifyRecordListActivity activity;

    VerifyRecordItemClickListener(VerifyRecordListActivity activity, RecyclerView recyclerView) {
        super(recyclerView);
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // Positions past the last item, and -1 while the list lays out, are ignored. Every click
        // checks against the adapter's current list.
        if (position >= 0 && position <= activity.adapter.getRecords().size() - 1) {
            VerifyRecord record = activity.adapter.getRecords().get(position);
            // Group rows are the date headers inserted into the list and have no order to open.
            if (record.getIsGroup() != 1) {

                Intent intent = new Intent();
                intent.setClass(activity, OrderVerifyDetailsActivity.class);
                // order_id is sent as a string, so the details screen reads the same extra type
                // whether it is opened from this list or after manual verification.
                intent.putExtra("order_id", String.valueOf(record.getOrder_id()));
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onItemLongPress(RecyclerView.ViewHolder holder) {
    }

}
