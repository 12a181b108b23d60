/*
 * Handles the plus control: in editMode it shows the delete badges, otherwise it forwards the row
 * to onPlusClick; both paths act only when a listener is set.
 */
package app.list;

import android.view.View;
import android.view.ViewGroup;

class PlusClickListener implements View.OnClickListener {

    final AmountListAdapter adapter;
    final int position;
    final String value;
    final ViewGroup group;

    PlusClickListener(AmountListAdapter adapter, int position, String value, ViewGroup group) {
        this.adapter = adapter;
        this.position = position;
        this.value = value;
        this.group = group;
    }

    @Override
    public void onClick(View v) {

        // editMode is set once the "-" marker has rendered, so this control then acts as the minus
        // control.
        if (adapter.editMode) {
            if (adapter.listener != null) {
                adapter.showBadges(group);
            }
        } else {
            if (adapter.listener != null)
                adapter.listener.onPlusClick(position, value);
        }
    }
}
