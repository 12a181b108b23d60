/*
 * A DialogFragment that reports results to one OnDialogResultListener, either the host context
 * when it implements the interface or one passed to setListener. setResult stores data that
 * notifyResult sends along with any result code.
 */
package account.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

public class ResultDialogFragment extends DialogFragment {

    public static final int RESULT_DISMISSED = 0;

    public interface OnDialogResultListener {
        void onDialogResult(ResultDialogFragment fragment, int resultCode, Object data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that implements the interface replaces any listener set earlier with
        // setListener; a context that does not leaves it unchanged.
        if (context instanceof OnDialogResultListener) {
            listener = (OnDialogResultListener)context;
        }
    }

    public void setListener(OnDialogResultListener listener) {
        this.listener = listener;
    }

    private OnDialogResultListener listener;

    private Object result;

    protected void setResult(Object result) {
        this.result = result;
    }

    public void notifyResult(int resultCode) {
        if (listener != null) {
            listener.onDialogResult(this, resultCode, result);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal reports RESULT_DISMISSED with the stored result, even after an earlier
        // notifyResult call with another code.
        notifyResult(RESULT_DISMISSED);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        super.startActivityForResult(intent, requestCode);
    }
}
