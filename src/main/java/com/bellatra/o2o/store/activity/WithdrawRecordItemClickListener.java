/*
 * Opens the withdrawal detail screen when a withdrawal record row is tapped. This list has no
 * group rows, so every row in range opens a detail screen. Long presses do nothing.
 */
package com.bellatra.o2o.store.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.bellatra.o2o.store.model.WithdrawCashRecord;

import app.ui.widget.RecyclerItemTouchListener;

class WithdrawRecordItemClickListener extends RecyclerItemTouchListener {
    final WithdrawRecordListActivity activity;

    WithdrawRecordItemClickListener(WithdrawRecordListActivity activity, RecyclerView recyclerView) {
        super(recyclerView);
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // Positions past the last record are ignored; the check uses the adapter's list at the
        // time of the click.
        if (position <= activity.adapter.getRecords().size() - 1) {
            WithdrawCashRecord record = activity.adapter.getRecords().get(position);

            Intent intent = new Intent(activity, WithDrawDetailActivity.class);
            // The record id is passed as withdraw_id with its own type, not converted to a string.
            intent.putExtra("withdraw_id", record.getId());
            activity.startActivity(intent);
        }

    }

    @Override
    public void onItemLongPress(RecyclerView.ViewHolder holder) {
    }

}
