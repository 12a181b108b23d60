/*
 * Forwards a row tap to the adapter's action listener with the position and order captured at
 * bind; the listener is read on each click and nothing happens while it is null.
 */
package app.order;

import android.view.View;

import com.bellatra.o2o.order.bean.OrderDetailBean;

class OrderClickListener implements View.OnClickListener {

    final OrderAdapter adapter;
    final int position;
    final OrderDetailBean order;

    OrderClickListener(OrderAdapter adapter, int position, OrderDetailBean order) {
        this.adapter = adapter;
        this.position = position;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onOrderClick(position, order);
        }
    }
}
