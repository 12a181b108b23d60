/*
 * Links the login-password check request to the verify fragment. Loading shows when the request
 * starts and is hidden on response, error and retry alike. Only a non-null response is passed on
 * for result handling.
 */
package app.security;

import app.callback.ApiCallback;

import com.alibaba.fastjson.JSONObject;

class LoginPwdCallback implements ApiCallback {

    final VerifyGestureFragment fragment;

    LoginPwdCallback(VerifyGestureFragment fragment) {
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
            fragment.handleVerifyResult(response);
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
