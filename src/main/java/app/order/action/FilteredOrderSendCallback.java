/*
 * ApiCallback for sendOrder on search results. It shows the owner's loading dialog when the
 * request starts and turns the reply into a toast. The reply's code is read as a string and
 * compared with "0".
 */
package app.order.action;

import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;

import app.callback.ApiCallback;

/**
 * Handles the result of sendOrder for search results. Success reloads this list from page 1.
 */
class FilteredOrderSendCallback implements ApiCallback {
    final FilteredOrderListFragment owner;

    FilteredOrderSendCallback(FilteredOrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.showDefaultLoading();
    }

    @Override
    public void onResponse(JSONObject response) {
        // The dialog is closed before the toast and the refresh, whatever the reply says.
        owner.dismissLoadingDialog();
        if (response != null) {
            String code = response.getString("code");
            if ("0".equals(code)) {
                ToastUtil.showToast(owner.getActivity(), owner.getString(R.string.order_send_success));
                owner.refresh();
            } else {
                // On failure the server's msg is toasted as is, and the list is not reloaded, so
                // the order stays where it was.
                String msg = response.getString("msg");
                ToastUtil.showToast(owner.getActivity(), msg);
            }
        }
    }

    @Override
    public void onError(int error_code) {
        owner.dismissLoadingDialog();
    }

    @Override
    public void onRetry() {
        owner.dismissLoadingDialog();
    }
}
