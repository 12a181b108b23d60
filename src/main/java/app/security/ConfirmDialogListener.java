/*
 * Closes the dialog it is attached to and then asks the verify fragment to open its login-password
 * dialog.
 */
package app.security;

import android.content.DialogInterface;

import listener.DialogClickListener;

class ConfirmDialogListener implements DialogClickListener {

    final VerifyGestureFragment fragment;

    ConfirmDialogListener(VerifyGestureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        dialog.dismiss();
        fragment.showPasswordDialog();
    }
}
