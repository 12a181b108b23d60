/*
 * Forwards a clicked action view's String tag, with the order bound at construction, to the
 * adapter's action listener; the click is dropped when the listener or tag is null.
 */
package app.order;

import android.view.View;

import com.bellatra.o2o.order.bean.OrderDetailBean;

class OrderItemClickListener implements View.OnClickListener {
    final OrderAdapter adapter;
    final OrderDetailBean bean;

    OrderItemClickListener(OrderAdapter adapter, OrderDetailBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null && v.getTag() != null) {
            String tag = (String) v.getTag();
            adapter.actionListener.onActionClick(tag, bean);
        }
    }
}
