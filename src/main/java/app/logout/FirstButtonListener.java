/*
 * Routes a click to the dialog's firstListener, passing the dialog itself; with no listener set,
 * the click just dismisses the dialog.
 */
package app.logout;

import android.view.View;

class FirstButtonListener implements View.OnClickListener {

    final ButtonDialog dialog;

    FirstButtonListener(ButtonDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.firstListener != null) {
            this.dialog.firstListener.onButtonClick(this.dialog);
        } else {
            this.dialog.dismiss();
        }
    }
}
