/*
 * Requests the next search page; loadData uses the current pageIndex, which the list callback
 * advances after each page.
 */
package app.order.action;

import in.srain.cube.views.ptr.loadmore.OnLoadMoreListener;

class FilteredLoadMoreListener implements OnLoadMoreListener {
    final FilteredOrderListFragment owner;

    FilteredLoadMoreListener(FilteredOrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void loadMore() {
        owner.loadData();
    }
}
