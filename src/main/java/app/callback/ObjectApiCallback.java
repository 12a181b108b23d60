/*
 * Keeps one errorCode across a request's callbacks: onStart resets it, an error path overwrites
 * it, and onRetry reports it. Because that state is shared, one instance must not serve two
 * overlapping requests.
 */
package app.callback;

import com.alibaba.fastjson.JSONObject;

import app.config.ErrorMessages;

/**
 * Splits a reply: code 0 hands its data object to onObjectData, any other code goes to showError
 * with the server's msg, a network error with its ErrorMessages text. onFallback comes last, with
 * 200 after success (unless setErrorCode changed it) or else the error code.
 */
public abstract class ObjectApiCallback implements ApiCallback {
    /**
     * For example, a reply with code 3 calls showError(3, msg) and then onFallback(3); a code-0
     * reply keeps 200 and calls onObjectData with data.
     */
    private int errorCode = 200;

    public abstract void loadData();

    public abstract void onObjectData(JSONObject data);

    public abstract void showError(int code, String msg);

    public abstract void onFallback(int code);

    /**
     * Lets a subclass change the value onFallback will receive, for example from inside
     * onObjectData.
     */
    public void setErrorCode(int code) {
        errorCode = code;
    }

    @Override
    public void onStart() {
        errorCode = 200;
        loadData();
    }

    @Override
    public void onResponse(JSONObject response) {
        int code = response.getIntValue("code");
        if (code == 0) {
            onData(response);
        } else {
            errorCode = code;
            showError(code, response.getString("msg"));
        }
    }

    /**
     * Package-private, so ArrayApiCallback can override it to read data as an array.
     */
    void onData(JSONObject response) {
        onObjectData(response.getJSONObject("data"));
    }

    @Override
    public void onError(int code) {
        errorCode = code;
        // A code absent from ErrorMessages gives a null msg.
        showError(code, ErrorMessages.messages.get(code));
    }

    @Override
    public void onRetry() {
        onFallback(errorCode);
    }
}
