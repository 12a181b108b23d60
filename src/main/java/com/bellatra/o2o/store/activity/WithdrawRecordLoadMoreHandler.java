/*
 * Load-more listener for the withdrawal record list that forwards each request to the activity's
 * loadMore.
 */
package com.bellatra.o2o.store.activity;

class WithdrawRecordLoadMoreHandler implements in.srain.cube.views.ptr.loadmore.OnLoadMoreListener {
    final WithdrawRecordListActivity activity;

    WithdrawRecordLoadMoreHandler(WithdrawRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        activity.loadMore();
    }
}
