package app.order.action;

import android.content.DialogInterface;

import listener.DialogClickListener;

/**
 * Confirm action of the return dialog. It closes the dialog, then asks the fragment to agree to
 * the return, and orderNo holds the order number.
 */
class ReturnConfirmListener implements DialogClickListener {
    final OrderListFragment owner;
    final String orderNo;

    ReturnConfirmListener(OrderListFragment owner, String orderNo) {
        this.owner = owner;
        this.orderNo = orderNo;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        dialog.dismiss();
        owner.agreeReturn(orderNo);
    }
}
