/*
 * Load-more listener for the income details list that passes each load-more event to the
 * activity's reloadList.
 */
package com.bellatra.o2o.store.activity;

import in.srain.cube.views.ptr.loadmore.OnLoadMoreListener;

class IncomeDetailsLoadMoreListener implements OnLoadMoreListener {

	final IncomeDetailsActivity activity;
	
	IncomeDetailsLoadMoreListener(IncomeDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void loadMore() {
		activity.reloadList();
	}

}
