package app.logout;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with three stacked buttons. A button runs its listener, which must dismiss the dialog
 * itself; a button without one only dismisses.
 */
public class ButtonDialog extends Dialog {

    public interface OnButtonClickListener {
        void onButtonClick(ButtonDialog dialog);
    }

    OnButtonClickListener firstListener;
    OnButtonClickListener secondListener;
    OnButtonClickListener thirdListener;

    public ButtonDialog(Context context, String first, String second, String third) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(button(first, new FirstButtonListener(this)));
        root.addView(button(second, new SecondButtonListener(this)));
        root.addView(button(third, new ThirdButtonListener(this)));
        setContentView(root);
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
