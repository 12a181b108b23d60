/*
 * Reports a tap on a row's delete badge to the adapter's AmountListener, if one is set, with the
 * position and string captured when the row was bound.
 */
package app.list;

import android.view.View;

class BadgeClickListener implements View.OnClickListener {
    final AmountListAdapter adapter;
    final int position;
    final String value;

    BadgeClickListener(AmountListAdapter adapter, int position, String value) {
        this.adapter = adapter;
        this.position = position;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onBadgeClick(position, value);
    }
}
