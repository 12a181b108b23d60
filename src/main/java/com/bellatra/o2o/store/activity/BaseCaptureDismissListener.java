/*
 * Dialog click handler that only dismisses the dialog it is passed; the stored capture activity is
 * never read here.
 */
package com.bellatra.o2o.store.activity;

import android.content.DialogInterface;

import listener.DialogClickListener;

class BaseCaptureDismissListener implements DialogClickListener {
    final BaseCaptureActivity activity;

    BaseCaptureDismissListener(BaseCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog) {
        dialog.dismiss();
    }
}
