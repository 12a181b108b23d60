/*
 * Starting a pull resets to page 1 and sets refreshing before loading, so that the list callback's
 * endRefresh completes the pull indicator.
 */
package app.order.action;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class OrderListRefreshHandler extends PtrDefaultHandler {
    final OrderListFragment owner;

    OrderListRefreshHandler(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        owner.pageIndex = 1;
        owner.refreshing = true;
        owner.loadData();
    }
}
