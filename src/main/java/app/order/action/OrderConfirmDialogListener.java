/*
 * Dialog click handler bound to one order number; it is built per dialog, so the number it acts on
 * is fixed at construction.
 */
package app.order.action;

import android.content.DialogInterface;

import listener.DialogClickListener;

/**
 * Confirm action of the search list's return dialog. It closes the dialog, then agrees to the
 * return of the order number it holds.
 */
class OrderConfirmDialogListener implements DialogClickListener {
    final FilteredOrderListFragment owner;
    final String orderNo;

    OrderConfirmDialogListener(FilteredOrderListFragment owner, String orderNo) {
        this.owner = owner;
        this.orderNo = orderNo;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        // The dialog is closed first, so it is gone whatever agreeReturn then does.
        dialog.dismiss();
        owner.agreeReturn(orderNo);
    }
}
