package app.order.action;

import android.content.DialogInterface;

import listener.DialogClickListener;

/**
 * Confirm action of the return dialog. It closes the dialog, then asks the fragment to agree to
 * the return, and message holds the order number.
 */
class ReturnConfirmListener implements DialogClickListener {
    final OrderListFragment owner;
    final String message;

    ReturnConfirmListener(OrderListFragment owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        dialog.dismiss();
        owner.agreeReturn(message);
    }
}
