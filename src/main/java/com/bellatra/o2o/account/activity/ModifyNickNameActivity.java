/*
 * Lets the user edit the nickname and submit it through the account API. A NicknameTextWatcher is
 * attached to the field, and ModifyNickNameCallback gets both this activity and the submitted
 * nickname.
 */
package com.bellatra.o2o.account.activity;

import android.view.View;
import android.widget.Button;

import account.api.AccountApi;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.common.view.ClearEditText;

/**
 * Displays screen for user modify nickname.
 */
public class ModifyNickNameActivity extends DWBaseActivity {

    private ClearEditText nicknameEdit;
    Button saveButton;

    @Override
    public void initNoticeHelper() {
        setContentView(R.layout.activity_modify_nickname);
        setTitleWithBack(getString(R.string.title_modify_nickname));

        nicknameEdit = (ClearEditText) findViewById(R.id.edt_nickname);
        saveButton = (Button) findViewById(R.id.btn_modify_nickname);

        // The watcher receives this activity when it is created.
        nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            // Only the save button is handled; the missing break has no effect because this is the
            // last case.
            case R.id.btn_modify_nickname:
                submitNickname();
        }
    }

    private void submitNickname() {
        final String nickname = nicknameEdit.getText().toString();
        // The nickname is passed to the callback as well, so it has the exact value that was sent.
        AccountApi.getInstance().setNickname(nickname,new ModifyNickNameCallback(ModifyNickNameActivity.this,nickname));
    }
}
