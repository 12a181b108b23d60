/*
 * Reports a tap on an amount button to the adapter's AmountListener, if one is set, passing the
 * position and string captured at bind time.
 */
package app.list;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final AmountListAdapter adapter;
    final int position;
    final String value;

    ItemClickListener(AmountListAdapter adapter, int position, String value) {
        this.adapter = adapter;
        this.position = position;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onItemClick(position, value);
    }
}
