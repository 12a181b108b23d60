/*
 * Touch listener that hides the badges on the cashier's amount grid whenever the view is touched.
 */
package com.bellatra.o2o.store.activity;

import android.view.MotionEvent;
import android.view.View;

class CashierTouchListener implements View.OnTouchListener {
    final CashierActivity activity;

    CashierTouchListener(CashierActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity. amountAdapter.hideBadges(activity.amountGridView);
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
