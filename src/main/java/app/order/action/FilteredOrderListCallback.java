/*
 * Handles one search-page reply for FilteredOrderListFragment. Each instance takes a sequence
 * number when it is built, so only the latest request's data is applied. Whatever the outcome, the
 * refresh indicator and the loading dialog are closed.
 */
package app.order.action;

import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

import app.config.ErrorMessages;
import app.callback.ApiCallback;

class FilteredOrderListCallback implements ApiCallback {
    final FilteredOrderListFragment owner;
    final int load;

    FilteredOrderListCallback(FilteredOrderListFragment owner) {
        this.owner = owner;
        // Incrementing owner.loads makes this the newest request; any older callback then fails
        // the load == owner.loads check.
        this.load = ++owner.loads;
    }

    @Override
    public void onStart() {
        owner.hideLoader();
    }

    @Override
    public void onResponse(JSONObject response) {
        owner.dismissLoadingDialog();
        owner.refreshLayout.refreshComplete();
        if (response != null && load == owner.loads) {
            JSONObject data = response.getJSONObject("data");
            if (data != null) {
                owner.handleOrderData(data);
                // pageIndex advances only when this is the latest reply and it carries data, so a
                // failed or stale reply asks for the same page again.
                owner.pageIndex++;
            }
        }
    }

    @Override
    public void onError(int error_code) {
        owner.dismissLoadingDialog();
        owner.refreshLayout.refreshComplete();
        // With nothing shown yet, the error replaces the list and load-more is switched off;
        // otherwise load-more stays on so the user can try again.
        if (owner.pageIndex == 1 && owner.orders.isEmpty()) {
            owner.showLoader(error_code);
            owner.refreshLayout.setLoadMoreEnable(false);
        } else {
            owner.refreshLayout.loadMoreComplete(true);
        }
        ToastUtil.showToast(owner.getActivity(), ErrorMessages.messages.get(error_code));
    }

    @Override
    public void onRetry() {
        owner.refreshLayout.refreshComplete();
        owner.dismissLoadingDialog();
    }
}
