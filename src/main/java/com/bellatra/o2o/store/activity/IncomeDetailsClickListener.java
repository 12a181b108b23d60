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
    public void onItemClick(RecyclerView.u_2 viewHolder) {
        int position = viewHolder.f();
        // Positions past the last data item are ignored.
        if (position <= activity.adapter.getData().size() - 1) {
            InCome mInCome = activity.adapter.getData().get(position);

            // String.valueOf turns the order id into the text openOrderDetails takes.
            String id = String.valueOf(activity.adapter.getData().get(position).getOrder_id()); //订单ID

            if (mInCome != null) {
                activity.openOrderDetails(id);
            }
        }
    }

    @Override
    public void onItemLongPress(RecyclerView.u_2 viewHolder) {

    }
}
