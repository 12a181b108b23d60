/*
 * Load-more listener for the cash list that forwards each request to loadNextPage on the activity.
 */
package com.bellatra.o2o.store.activity;

class CashDetailsLoadMoreHandler implements in.srain.cube.views.ptr.loadmore.OnLoadMoreListener {
    final CashDetailsListActivity activity;

    CashDetailsLoadMoreHandler(CashDetailsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        activity.loadNextPage();
    }
}
