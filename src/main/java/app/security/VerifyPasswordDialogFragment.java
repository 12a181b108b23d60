/*
 * Asks for the account's login password in a borderless dialog at 85% of the screen width, showing
 * the session's seller account name when an account is present. Confirm with non-empty text stores
 * the text as the result and reports ACTION_VERIFY. Empty text only shows a toast. Cancel
 * dismisses, reports ACTION_FORGOT and opens ModifyPasswordActivity. Checking the password is left
 * to the listener.
 */
package app.security;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.TextView;

import account.ui.ResultDialogFragment;
import app.session.SessionManager;
import app.util.StringUtil;
import app.util.ToastUtil;

import com.bellatra.o2o.R;
import com.bellatra.o2o.account.activity.ModifyPasswordActivity;
import com.bellatra.o2o.common.model.Account;
import com.bellatra.o2o.common.view.ClearEditText;

public class VerifyPasswordDialogFragment extends ResultDialogFragment implements View.OnClickListener {

    /**
     * Action ids passed to notifyResult; the listener switches on them in onDialogResult.
     */
    public static final int ACTION_VERIFY = 1;
    public static final int ACTION_FORGOT = 2;

    private ClearEditText passwordInput;

    public static VerifyPasswordDialogFragment newInstance() {
        return new VerifyPasswordDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        // The title feature has to be requested before setContentView runs below, because Android
        // rejects feature requests once content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_verify_pwd, null);
        TextView loginNameText = (TextView) dialogLayout.findViewById(R.id.txt_account_num);
        Account account = SessionManager.getInstance().getAccount();
        // With no account in the session, the name view keeps the text from its layout.
        if (account != null) {
            loginNameText.setText(account.getSeller_account());
        }
        // Kept in a field because onClick reads it later; it is only set once onCreateDialog has
        // run.
        passwordInput = (ClearEditText) dialogLayout.findViewById(R.id.edt_password);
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
        // Example: a 1080-pixel-wide display gives a dialog (int)(1080 * 0.85) = 918 pixels wide,
        // and the height wraps the content.
        getDialog().getWindow().setLayout((int) (metrics.widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_cancel:
                // The cancel button also serves as the forgot-password path: it closes the dialog,
                // reports ACTION_FORGOT without setting a result, and then opens the
                // password-change screen.
                dismiss();
                notifyResult(ACTION_FORGOT);
                startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
                break;

            case R.id.btn_confirm:
                String password = passwordInput.getText().toString();
                if (StringUtil.isNotEmpty(password)) {
                    // setResult comes before notifyResult so that the listener finds the typed
                    // password as the result.
                    setResult(password);
                    notifyResult(ACTION_VERIFY);
                } else {
                    ToastUtil.showToast(getActivity(), "密码不能为空");
                }
                break;

            default:
                break;
        }
    }
}
