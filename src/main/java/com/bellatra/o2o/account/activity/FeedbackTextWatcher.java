/*
 * Keeps the feedback form in step with its text box. After every edit it refreshes the character
 * counter, shown out of 200, and enables sending only while some text is present.
 */
package com.bellatra.o2o.account.activity;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.inputNumText.setText(s.length() + "/200");

        // Clearing the box back to zero characters disables the send button again.
        if (s.length() > 0) {
            activity.sendButton.setEnabled(true);
        } else {
            activity.sendButton.setEnabled(false);
        }
    }
}
