/*
 * Callback for one dialog button; DialogBuilder passes itself as the dialog and dismisses after it
 * returns.
 */
package listener;

import android.content.DialogInterface;

public interface DialogClickListener {

    void onClick(DialogInterface dialog);
}
