/*
 * Handles the reply to OrderListFragment's codSendOrder request. onStart shows a loading dialog,
 * and onError and onRetry dismiss it. A code of "0" shows a success toast and calls notifyChanged.
 * Any other code shows the server's msg, and a null response does nothing.
 */
package app.order.action;

import app.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;

import app.callback.ApiCallback;

class ConfirmSendCallback implements ApiCallback {
    final OrderListFragment owner;

    ConfirmSendCallback(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.showDefaultLoading();
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response != null) {
            String code = response.getString("code");
            if ("0".equals(code)) {
                ToastUtil.showToast(owner.getActivity(), owner.getString(R.string.order_send_success));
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
