/*
 * Runs the order action that matches the tag of the dialog that was confirmed.
 */
package com.bellatra.o2o.store.activity;

import android.content.DialogInterface;

import listener.DialogClickListener;

class OrderDialogListener implements DialogClickListener {

    final OrderVerifyDetailsActivity activity;
    final String tag;

    OrderDialogListener(OrderVerifyDetailsActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        // The cancel tag calls returnOrder; the refused tag passes "2" and the agree tag passes
        // "1" to refundOrder; any other tag does nothing.
        if ("tag_order_cancel".equals(tag)){
            activity.returnOrder();
        }else if ("tag_order_refused".equals(tag)) {
            activity.refundOrder("2");
        }else if ("tag_order_agree".equals(tag)){
            activity.refundOrder("1");
        }

    }
}
