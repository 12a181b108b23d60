/*
 * Contract that ApiClient drives for each request; ObjectApiCallback and the order action
 * callbacks implement it directly.
 */
package app.callback;

import com.alibaba.fastjson.JSONObject;

/**
 * Callback of one ApiClient request: onStart, then onResponse (the whole reply) or onError, then
 * always onRetry as the end hook.
 */
public interface ApiCallback {

    void onStart();

    void onResponse(JSONObject response);

    void onError(int code);

    void onRetry();
}
