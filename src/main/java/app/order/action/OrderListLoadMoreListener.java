/*
 * Requests the next page through loadData at the current pageIndex; refreshing stays false, so
 * endRefresh does nothing for this load.
 */
package app.order.action;

import in.srain.cube.views.ptr.loadmore.OnLoadMoreListener;

class OrderListLoadMoreListener implements OnLoadMoreListener {
    final OrderListFragment owner;

    OrderListLoadMoreListener(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void loadMore() {
        owner.loadData();
    }
}
