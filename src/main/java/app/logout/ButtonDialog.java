/*
 * Dialog that holds three optional click listeners for its buttons. The listeners are
 * package-private fields, so only code in this package can set them.
 */
package app.logout;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog the three button listeners act on: a set listener must dismiss it itself; without one
 * a click only dismisses.
 */
public class ButtonDialog extends Dialog {

    public interface OnButtonClickListener {
        void onButtonClick(ButtonDialog dialog);
    }

    OnButtonClickListener firstListener;
    OnButtonClickListener secondListener;
    OnButtonClickListener thirdListener;

    public ButtonDialog(Context context) {
        super(context);
    }
}
