/*
 * Group click handler for the store list that always returns true, so it takes every group click
 * and the list never expands or collapses groups by itself.
 */
package com.bellatra.o2o.store.activity;

import android.view.View;
import android.widget.ExpandableListView;

class DWSelectStoreGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final DWSelectStoreActivity activity;
	
	DWSelectStoreGroupClickListener(DWSelectStoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
			long id) {
		return true;
	}

}
