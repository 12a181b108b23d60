/*
 * Keeps the attached EditText to a money-style decimal. Without a dot it allows at most five
 * characters, and after the dot at most two digits. A lone dot becomes "0.", and a leading zero
 * may only be followed by a dot. Each rule rewrites the field with setText and moves the caret.
 * When this watcher is attached to the same field, that setText runs onTextChanged again on the
 * new text.
 */
package app.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class DecimalInputWatcher implements TextWatcher {

    private EditText editText;

    public DecimalInputWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Only text without a dot is cut: "123456" becomes "12345" and the caret goes to position
        // 5.
        if (s.toString().length() > 5) {
            if (!s.toString().contains(".")) {
                editText.setText(s.subSequence(0, 5));
                editText.setSelection(5);
            }
        }
        if (s.toString().contains(".")) {
            // Counts the characters after the first dot: "3.145" gives 5 - 1 - 1 = 3, which is
            // over 2, so it is cut to "3.14".
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }
        // A zero followed by anything but a dot collapses to "0", so "05" becomes "0", not "5".
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
