/*
 * Handles the reply to OrderListFragment's confirmOrder request. A loading dialog opens at start
 * and closes on every outcome. Success shows a toast and calls notifyChanged, and any other code
 * shows the server's msg.
 */
package app.order.action;

import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;

import app.callback.ApiCallback;

class ConfirmOrderCallback implements ApiCallback {
    final OrderListFragment owner;

    ConfirmOrderCallback(OrderListFragment owner) {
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
            // Unlike the sibling callbacks, which compare the string "0", this one reads the code
            // as an integer.
            int code = response.getInteger("code");
            if (code == 0) {
                ToastUtil.showToast(owner.getActivity(), owner.getString(R.string.order_confirm_success));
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
