/*
 * Shows a text box for feedback and sends its contents to the account API when the send button is
 * tapped. A FeedbackTextWatcher is attached to the box at setup, and the server reply is handled
 * by FeedbackSubmitCallback, which receives this activity.
 */
package com.bellatra.o2o.account.activity;

import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import account.api.AccountApi;

/**
 * Displays screen for user fill in feedback information.
 */
public class FeedbackActivity extends DWBaseActivity {

    private EditText feedbackEdit;
    TextView inputNumText;
    Button sendButton;
    /**
     * Created at field initialization with a reference to this activity, but attached to the edit
     * box only in initNoticeHelper.
     */
    private TextWatcher textWatcher = new FeedbackTextWatcher(FeedbackActivity.this);

    @Override
    public void initNoticeHelper() {
        setContentView(R.layout.activity_feedback);
        setTitleWithBack(getString(R.string.title_feedback));

        feedbackEdit = (EditText) findViewById(R.id.edt_feedback);
        inputNumText = (TextView) findViewById(R.id.txt_input_num);
        sendButton = (Button) findViewById(R.id.btn_send);

        feedbackEdit.addTextChangedListener(textWatcher);
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        // The text is sent as typed; nothing here rejects an empty string.
        String feedbackDesc = feedbackEdit.getText().toString();
        AccountApi.getInstance().submitFeedback(feedbackDesc, new FeedbackSubmitCallback(FeedbackActivity.this));
    }
}
