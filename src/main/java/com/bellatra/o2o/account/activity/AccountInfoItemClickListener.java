/*
 * Handles a tap in the picture-source action sheet by closing the sheet first and then handing the
 * tapped row index to the account-info screen.
 */
package com.bellatra.o2o.account.activity;

import android.view.View;
import android.widget.AdapterView;

import dialog.ActionSheetDialog;
import listener.ActionSheetItemClickListener;

class AccountInfoItemClickListener implements ActionSheetItemClickListener {
    final AccountInfoActivity activity;
    final ActionSheetDialog dialog;

    AccountInfoItemClickListener(AccountInfoActivity activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // The index is passed on unchanged, so the activity alone decides what each row means.
        activity.handlePicSourceSelection(position);
    }
}
