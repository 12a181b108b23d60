/*
 * ObjectApiCallback for getIncomeSummary that delivers the summary to its StoreFragment and toasts
 * server or network errors. It shows no loading state and does nothing at the end hook.
 */
package account.ui;

import com.alibaba.fastjson.JSONObject;

import app.callback.ObjectApiCallback;
import app.util.ToastUtil;

class StoreSummaryCallback extends ObjectApiCallback {
    final StoreFragment fragment;

    StoreSummaryCallback(StoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onObjectData(JSONObject data) {
        // Replies can arrive after the page has gone; a missing data keeps the last values.
        if (data != null && fragment.getView() != null) {
            fragment.showSummary(data);
        }
    }

    @Override
    public void showError(int code, String msg) {
        // msg is the server's msg field or, for a network error, the matching ErrorMessages text.
        ToastUtil.showToast(fragment.getActivity(), msg);
    }

    @Override
    public void onFallback(int code) {
    }
}
