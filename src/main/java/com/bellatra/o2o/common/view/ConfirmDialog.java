/*
 * Front end for DialogBuilder. Every show variant builds an array of button texts and a matching
 * array of listeners, then passes them to open. open applies the title, content, buttons, cancel
 * listener and cancelable flag, then shows the dialog. The variants differ only in the number of
 * buttons, the default texts, and whether cancelling is allowed.
 */
package com.bellatra.o2o.common.view;

import android.content.Context;
import android.content.DialogInterface;

import dialog.DialogBuilder;
import listener.DialogClickListener;

/**
 * Shows a confirm dialog. A button runs its listener and the dialog then dismisses itself; a
 * button without a listener cancels the dialog. Null button texts mean "取消" and "确定".
 */
public class ConfirmDialog {

    public void show(Context context, String title, String leftText, String rightText, String message,
            DialogClickListener left, DialogClickListener right) {
        // Two buttons and no cancel listener.
        showOptions(context, title, leftText, rightText, message, left, right, null);
    }

    public void showOptions(Context context, String title, String leftText, String rightText, String message,
            DialogClickListener left, DialogClickListener right, DialogInterface.OnCancelListener cancelListener) {
        // Texts and listeners are paired by position: index 0 is the left button and index 1 the
        // right one.
        open(context, title, message, new String[]{leftText != null ? leftText : "取消",
                rightText != null ? rightText : "确定"}, new DialogClickListener[]{left, right}, cancelListener, true);
    }

    public void show(Context context, String title, String message, DialogClickListener ok,
            DialogInterface.OnCancelListener cancelListener) {
        // One 确定 button, with cancelling always allowed.
        open(context, title, message, new String[]{"确定"}, new DialogClickListener[]{ok}, cancelListener, true);
    }

    public void show(Context context, String title, String message, boolean cancelable, DialogClickListener ok) {
        // The only variant that lets the caller turn cancelling off.
        open(context, title, message, new String[]{"确定"}, new DialogClickListener[]{ok}, null, cancelable);
    }

    public void showMessageDialog(Context context, String message, DialogClickListener ok) {
        // Message only: null goes to DialogBuilder as the title.
        open(context, null, message, new String[]{"确定"}, new DialogClickListener[]{ok}, null, true);
    }

    private static void open(Context context, String title, String message, String[] texts,
            DialogClickListener[] listeners, DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
        DialogBuilder dialog = new DialogBuilder(context).title(title).content(message).buttonTexts(texts);
        // Every variant builds both arrays with the same length, so each button has a listener
        // slot, which may be null.
        dialog.setOnButtonClickListeners(listeners);
        dialog.setOnCancelListener(cancelListener);
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
