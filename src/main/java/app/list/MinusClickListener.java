/*
 * On a tap on the minus control, shows the delete badges on the amount rows of the list view
 * passed in.
 */
package app.list;

import android.view.View;
import android.view.ViewGroup;

class MinusClickListener implements View.OnClickListener {

    final AmountListAdapter adapter;
    final ViewGroup group;

    MinusClickListener(AmountListAdapter adapter, ViewGroup group) {
        this.adapter = adapter;
        this.group = group;

    }

    @Override
    public void onClick(View v) {
        adapter.showBadges(group);
    }
}
