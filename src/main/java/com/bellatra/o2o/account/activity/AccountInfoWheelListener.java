/*
 * Turns a wheel-picker choice into a sex value and applies it to both the account screen and the
 * stored session.
 */
package com.bellatra.o2o.account.activity;

import com.bellatra.o2o.common.view.wheelview.WheelPickerDialog;

import app.session.SessionManager;

class AccountInfoWheelListener implements WheelPickerDialog.OnItemSelectedListener {
    final AccountInfoActivity activity;

    AccountInfoWheelListener(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        // Wheel positions start at zero and the value starts at one, so position 0 becomes "1" and
        // position 1 becomes "2".
        activity.updateSex(String.valueOf(position + 1));
        SessionManager.getInstance().updateSex(String.valueOf(position + 1));
    }
}
