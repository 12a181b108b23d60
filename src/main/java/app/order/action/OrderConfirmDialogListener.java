package app.order.action;

import android.content.DialogInterface;

import listener.DialogClickListener;

/**
 * Confirm action of the search list's return dialog. It closes the dialog, then agrees to the
 * return of the order number it holds.
 */
class OrderConfirmDialogListener implements DialogClickListener {
    final FilteredOrderListFragment owner;
    final String message;

    OrderConfirmDialogListener(FilteredOrderListFragment owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        dialog.dismiss();
        owner.agreeReturn(message);
    }
}
