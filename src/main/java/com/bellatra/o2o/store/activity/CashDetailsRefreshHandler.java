/*
 * Pull-to-refresh handler for the cash list; each pull calls reloadFromStart(false) on the
 * activity.
 */
package com.bellatra.o2o.store.activity;

import in.srain.cube.views.ptr.PtrFrameLayout;

class CashDetailsRefreshHandler extends in.srain.cube.views.ptr.PtrDefaultHandler {
    final CashDetailsListActivity activity;

    CashDetailsRefreshHandler(CashDetailsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        activity.reloadFromStart(false);
    }
}
