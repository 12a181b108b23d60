/*
 * Pull-to-refresh handler for the income list: a pull starts requestIncomeList(true, false).
 */
package com.bellatra.o2o.store.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class IncomeListPtrHandler extends PtrDefaultHandler {
    final IncomeListActivity activity;

    IncomeListPtrHandler(final IncomeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.requestIncomeList(true, false);
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh is allowed only when the list cannot scroll further up, that is, when its first
        // row is at the top; -1 asks about upward scrolling.
        return !android.support.v4.view.ViewCompat.canScrollVertically(activity.recyclerView, -1);
    }
}
