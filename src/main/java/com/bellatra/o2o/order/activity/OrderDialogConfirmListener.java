/*
 * Routes a confirm click from a dialog to an OrderDetailsActivity action chosen by the tag given
 * at construction. The cancel and cancel-gathering tags call updateStatusById with a success
 * message, and the refuse and agree tags call updateOrderStatus with "2" and "1". Any other tag
 * does nothing.
 */
package com.bellatra.o2o.order.activity;

import android.content.DialogInterface;

import listener.DialogClickListener;

import com.bellatra.o2o.R;

class OrderDialogConfirmListener implements DialogClickListener {
    final String tag;
    final OrderDetailsActivity activity;

    OrderDialogConfirmListener(OrderDetailsActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        if ("tag_order_cancel".equals(tag)) {
            activity.updateStatusById(activity.getString(R.string.order_cancel_success));

        } else if ("tag_order_refused".equals(tag)) {
            activity.updateOrderStatus("2");

        } else if ("tag_order_agree".equals(tag)) {
            activity.updateOrderStatus("1");

        } else if ("tag_cancel_gathering".equals(tag)) {
            activity.updateStatusById("处理成功");
        }
    }
}
