/*
 * Consumes every touch on the gesture switch so it cannot toggle itself; when the finger lifts, it
 * asks the fragment to open the matching gesture screen.
 */
package account.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 手势密码状态按钮点击监听
 */
class GestureTouchListener implements View.OnTouchListener {

    final AccountFragment owner;

    GestureTouchListener(AccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.openGesturePassword();
        }
        return true;
    }
}
