/*
 * Handles a page reply for OrderListFragment. It opens no loading dialog of its own and stops the
 * pull indicator through endRefresh, which acts only after a pull gesture. Data is applied only
 * when this is the latest request.
 */
package app.order.action;

import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

import app.config.ErrorMessages;
import app.callback.ApiCallback;

class OrderListCallback implements ApiCallback {
    final OrderListFragment owner;
    final int load;

    OrderListCallback(OrderListFragment owner) {
        this.owner = owner;
        // Taking the next loads number marks this request as the newest, so replies to earlier
        // ones are dropped by the check in onResponse.
        this.load = ++owner.loads;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(JSONObject response) {
        owner.endRefresh();
        if (response != null && load == owner.loads) {
            JSONObject data = response.getJSONObject("data");
            if (data != null) {
                owner.handleOrderData(data);
                owner.pageIndex++;
            }
        }
    }

    @Override
    public void onError(int error_code) {
        owner.endRefresh();
        // An error before any order is shown replaces the list and turns load-more off; after
        // that, load-more stays on so the user can retry.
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
        owner.endRefresh();
        owner.dismissLoadingDialog();
    }
}
