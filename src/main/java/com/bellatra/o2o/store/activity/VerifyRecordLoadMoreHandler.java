/*
 * Load-more listener for the verify record list that forwards each request to the activity's
 * loadMore.
 */
package com.bellatra.o2o.store.activity;

class VerifyRecordLoadMoreHandler implements in.srain.cube.views.ptr.loadmore.OnLoadMoreListener {
    final VerifyRecordListActivity activity;

    VerifyRecordLoadMoreHandler(VerifyRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadMore() {
        activity.loadMore();
    }
}
