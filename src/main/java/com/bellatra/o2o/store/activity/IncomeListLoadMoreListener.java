/*
 * Holds an IncomeListActivity for load-more events; loadMore takes no action.
 */
package com.bellatra.o2o.store.activity;

import in.srain.cube.views.ptr.loadmore.OnLoadMoreListener;

class IncomeListLoadMoreListener implements OnLoadMoreListener {
    final IncomeListActivity activity;

    IncomeListLoadMoreListener(final IncomeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
    }
}
