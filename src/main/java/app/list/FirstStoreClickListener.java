/*
 * Passes the first store of a two-store row to the adapter, which sends it to its Handler as a
 * message.
 */
package app.list;

import android.view.View;

import com.bellatra.o2o.store.model.Store;

class FirstStoreClickListener implements View.OnClickListener {

    final StoreListAdapter adapter;
    final Store store;

    FirstStoreClickListener(StoreListAdapter adapter, Store store) {
        this.adapter = adapter;
        this.store = store;
    }

    @Override
    public void onClick(View v) {
        adapter.forwardToFramework(store);
    }
}
