/*
 * Handles the reply to OrderListFragment's verifyOrder request. A loading dialog opens at start
 * and closes on every outcome. Success shows a toast and calls notifyChanged, and any other code
 * shows the server's msg.
 */
package app.order.action;

import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;

import app.callback.ApiCallback;

class CheckOrderCallback implements ApiCallback {
    final OrderListFragment owner;

    CheckOrderCallback(OrderListFragment owner) {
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
            // Success is the code read as the string "0"; a null response is ignored once the
            // dialog has closed.
            String code = response.getString("code");
            if ("0".equals(code)) {
                ToastUtil.showToast(owner.getActivity(), owner.getString(R.string.order_check_success));
                owner.notifyChanged();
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
