/*
 * Reuses ObjectApiCallback's split between code and error, but reads data as a JSONArray, so
 * subclasses implement only onArrayData.
 */
package app.callback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * ObjectApiCallback for replies whose data is an array: code 0 hands it to onArrayData.
 */
public abstract class ArrayApiCallback extends ObjectApiCallback {

    public abstract void onArrayData(JSONArray data);

    @Override
    public void onObjectData(JSONObject data) {
    }

    /**
     * Overrides the package-private hook, so onObjectData is never reached and is left empty.
     */
    @Override
    void onData(JSONObject response) {
        onArrayData(response.getJSONArray("data"));
    }
}
