/*
 * Pull-to-refresh handler for the search list: starting a pull reloads page 1 through refresh, and
 * the list callback then ends the refresh animation.
 */
package app.order.action;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class FilteredRefreshHandler extends PtrDefaultHandler {
    final FilteredOrderListFragment owner;

    FilteredRefreshHandler(FilteredOrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        owner.refresh();
    }
}
