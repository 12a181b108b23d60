/*
 * Pull-to-refresh handler for the withdrawal record list; each pull calls reload(false) on the
 * activity.
 */
package com.bellatra.o2o.store.activity;

import in.srain.cube.views.ptr.PtrFrameLayout;

class WithdrawRecordRefreshHandler extends in.srain.cube.views.ptr.PtrDefaultHandler {
    final WithdrawRecordListActivity activity;

    WithdrawRecordRefreshHandler(WithdrawRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        activity.reload(false);
    }
}
