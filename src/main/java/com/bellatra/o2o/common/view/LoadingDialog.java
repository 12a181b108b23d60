/*
 * Untitled dialog with a spinner and a message, built in code. The constructor is private, so show
 * is the only way to get one. show lays out a padded horizontal row, applies the cancel settings,
 * shows the dialog and returns it so the caller can dismiss it later.
 */
package com.bellatra.o2o.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small progress dialog with a message.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android needs window features requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static LoadingDialog show(Context context, String message, boolean indeterminate, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        // 16 dp converted to pixels, e.g. 32 px on a screen with density 2.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(indeterminate);
        root.addView(progress);
        TextView text = new TextView(context);
        text.setText(message);
        // Padding on the left only, to space the text from the spinner.
        text.setPadding(pad, 0, 0, 0);
        root.addView(text);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
