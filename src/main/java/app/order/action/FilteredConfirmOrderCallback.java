/*
 * Handles the reply to the search list's confirmOrder request. A loading dialog opens at start and
 * closes on every outcome. Success shows a toast and calls refresh, which reloads page 1 of the
 * current search. Any other code shows the server's msg.
 */
package app.order.action;

import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;

import app.callback.ApiCallback;

class FilteredConfirmOrderCallback implements ApiCallback {
    final FilteredOrderListFragment owner;

    FilteredConfirmOrderCallback(FilteredOrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.showDefaultLoading();
    }

    @Override
    public void onResponse(JSONObject response) {
        owner.dismissLoadingDialog();
        if (response != null) {
            // The code is read as an integer and compared with 0.
            int code = response.getInteger("code");
            if (code == 0) {
                ToastUtil.showToast(owner.getActivity(), owner.getString(R.string.order_confirm_success));
                owner.refresh();
            } else {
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
