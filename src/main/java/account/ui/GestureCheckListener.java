/*
 * Keeps the change-gesture row in step with the switch: a checked switch shows the row, and an
 * unchecked one removes it from layout with GONE.
 */
package account.ui;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 手势密码状态按钮状态切换
 */
class GestureCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AccountFragment owner;

    GestureCheckListener(AccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (isChecked) {
            owner.gestureChangeLayout.setVisibility(View.VISIBLE);
        } else {
            owner.gestureChangeLayout.setVisibility(View.GONE);
        }
    }
}
