/*
 * Pull-to-refresh handler for the verify record list; each pull calls reload(false) on the
 * activity.
 */
package com.bellatra.o2o.store.activity;

import in.srain.cube.views.ptr.PtrFrameLayout;

class VerifyRecordRefreshHandler extends in.srain.cube.views.ptr.PtrDefaultHandler {
    final VerifyRecordListActivity activity;

    VerifyRecordRefreshHandler(VerifyRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        activity.reload(false);
    }
}
