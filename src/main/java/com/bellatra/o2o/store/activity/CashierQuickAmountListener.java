/*
 * Handles the three tap kinds of a quick-amount list for CashierActivity: a badge submits the
 * item, a plain item fills amountEdit with a formatted span, and the plus item opens the amount
 * dialog.
 */
package com.bellatra.o2o.store.activity;

import android.text.SpannableString;

import app.list.AmountListAdapter;
import app.ui.widget.YuanAmountWatcher;

class CashierQuickAmountListener implements AmountListAdapter.AmountListener {
    final CashierActivity activity;

    CashierQuickAmountListener(CashierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBadgeClick(int position, String item) {
        // A badge click submits at once with mode 2 and the item text, without going through the
        // input field.
        activity.submitCashier(2, item);
    }


    @Override
    public void onItemClick(int position, String item) {
        // String.format uses the default locale, so the decimal separator can be a comma rather
        // than a dot.
        try {
            // The item must parse as a number, e.g. "50" becomes "￥50.00". Otherwise the field is
            // left unchanged.
            SpannableString ss = YuanAmountWatcher.buildAmountSpan(activity, String.format("￥%.2f", Double.valueOf(item)));
            activity.amountEdit.setText(ss);
        } catch (Exception e) {
            // Any failure, a null item included, is only printed; nothing reaches the user.
            e.printStackTrace();
        }
    }


    @Override
    public void onPlusClick(int position, String item) {
        // The plus item opens the amount dialog and ignores position and item.
        activity.showAmountDialog();
    }
}
