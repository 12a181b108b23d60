/*
 * Receives the server's answer to a gesture check for the verify fragment. Loading shows when the
 * request starts and is hidden on response, error and retry. A response whose code field is the
 * string "0" counts as verified. Any other code counts as a wrong gesture. A null response changes
 * nothing beyond hiding the loading view.
 */
package app.security;

import app.callback.ApiCallback;

import com.alibaba.fastjson.JSONObject;

class VerifyGestureCallback implements ApiCallback {

    final VerifyGestureFragment fragment;

    VerifyGestureCallback(VerifyGestureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.showDefaultLoading();
    }

    @Override
    public void onResponse(JSONObject response) {

        fragment.dismissLoadingDialog();

        if (response != null) {
            if ("0".equals(response.getString("code"))) {
                //验证成功
                fragment.notifyVerified();
            } else {
                //手势密码错误
                fragment.onPatternFailed();

            }
        }
    }

    @Override
    public void onError(int errorCode) {
        fragment.dismissLoadingDialog();
    }

    @Override
    public void onRetry() {
        fragment.dismissLoadingDialog();
    }
}
