/*
 * Pull-to-refresh handler for the store selection screen, where each pull starts a new store list
 * request through the activity's requestStoreList.
 */
package com.bellatra.o2o.store.activity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class DWSelectStoreRefreshHandler extends PtrDefaultHandler {
	
	final DWSelectStoreActivity activity;
	
	DWSelectStoreRefreshHandler(DWSelectStoreActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
		activity.requestStoreList();
	}

}
