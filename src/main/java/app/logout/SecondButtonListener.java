/*
 * Routes a click to the dialog's secondListener, passing the dialog itself; with no listener set,
 * the click just dismisses the dialog.
 */
package app.logout;

import android.view.View;

class SecondButtonListener implements View.OnClickListener {

    final ButtonDialog dialog;

    SecondButtonListener(ButtonDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.secondListener != null) {
            this.dialog.secondListener.onButtonClick(this.dialog);
        } else {
            this.dialog.dismiss();
        }
    }
}
