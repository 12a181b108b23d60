/*
 * Routes a click to the dialog's thirdListener, passing the dialog itself; with no listener set,
 * the click just dismisses the dialog.
 */
package app.logout;

import android.view.View;

class ThirdButtonListener implements View.OnClickListener {

    final ButtonDialog dialog;

    ThirdButtonListener(ButtonDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.dialog.thirdListener != null) {
            this.dialog.thirdListener.onButtonClick(this.dialog);
        } else {
            this.dialog.dismiss();
        }
    }
}
