/*
 * Offers a single button that opens ModifyGestureActivity in TYPE_SET mode and closes this screen.
 */
package com.bellatra.o2o.account.activity;

import android.content.Intent;
import android.view.View;

import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;

/**
 * Displays screen for user choose set gesture password or not.
 */
public class SetGesturePwdActivity extends DWBaseActivity {

    @Override
    public void initNoticeHelper() {
        setContentView(R.layout.activity_set_gesturepwd);
        setTitleWithBack(getString(R.string.title_set_gesture));
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_gesture:
                goToSetGesture();
                break;
        }
    }

    private void goToSetGesture() {
        Intent intent = new Intent(this, ModifyGestureActivity.class);
        intent.putExtra(ModifyGestureActivity.EXTRA_GESTURE_TYPE, ModifyGestureActivity.TYPE_SET);
        // The screen finishes right away, so back from the gesture setup skips it; no result is
        // requested.
        startActivity(intent);
        finish();
    }
}
