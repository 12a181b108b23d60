/*
 * Shows a borderless confirmation dialog for signing out, sized to 85% of the screen width once
 * started. Cancel only dismisses. Confirm dismisses and then asks the shared SessionManager to log
 * out. The fragment itself receives both button clicks and tells them apart by view id.
 */
package app.security;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import account.ui.ResultDialogFragment;
import app.session.SessionManager;

import com.bellatra.o2o.R;

public class LogoutDialogFragment extends ResultDialogFragment implements View.OnClickListener {

    public static LogoutDialogFragment newInstance() {
        return new LogoutDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // The no-title feature has to be requested before setContentView runs below, because
        // Android rejects feature requests once content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A fully transparent background drops the default dialog frame, so only the inflated
        // layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_logout, null);
        dialogLayout.findViewById(R.id.btn_cancel).setOnClickListener(this);
        dialogLayout.findViewById(R.id.btn_confirm).setOnClickListener(this);
        dialog.setContentView(dialogLayout);

        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is a fraction of the display: a 1080-pixel-wide screen gives (int)(1080 *
        // 0.85) = 918 pixels, and the height wraps the content.
        getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_cancel:
                dismiss();
                break;

            case R.id.btn_confirm:
                // The dialog is closed first, so the logout runs with this fragment already
                // dismissed.
                dismiss();
                SessionManager.getInstance().logout();
                break;

            default:
                break;
        }
    }
}
