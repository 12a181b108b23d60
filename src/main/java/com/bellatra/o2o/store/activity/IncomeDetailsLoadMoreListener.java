package com.bellatra.o2o.store.activity;

import in.srain.cube.views.ptr.loadmore.i_2;

class IncomeDetailsLoadMoreListener implements i_2 {

	final IncomeDetailsActivity activity;
	
	IncomeDetailsLoadMoreListener(IncomeDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a() {
		// Load-more goes through reloadList instead of calling requestIncome directly.
		activity.reloadList();
	}

}
