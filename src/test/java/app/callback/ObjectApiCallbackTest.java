/*
 * Checks the order in which ObjectApiCallback turns one reply or network error into calls:
 * loadData first, then data or error, and onFallback last with the final code. run drives onStart,
 * then onResponse or onError, then onRetry, and returns what the anonymous callback recorded.
 */
package app.callback;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.config.ErrorMessages;

public class ObjectApiCallbackTest {
    private final List<String> calls = new ArrayList<>();

    private final ObjectApiCallback callback = new ObjectApiCallback() {
        @Override
        public void loadData() {
            calls.add("load");
        }

        @Override
        public void onObjectData(JSONObject data) {
            calls.add("data " + data.getString("n"));
            if (data.containsKey("empty")) {
                // An error code set inside the data handler is the code onFallback later receives,
                // as the second case asserts.
                setErrorCode(-14002110);
            }
        }

        @Override
        public void showError(int code, String msg) {
            calls.add("error " + code + " " + msg);
        }

        @Override
        public void onFallback(int code) {
            calls.add("fallback " + code);
        }
    };

    private List<String> run(String reply, int networkError) {
        calls.clear();
        callback.onStart();
        if (reply != null) {
            callback.onResponse(JSON.parseObject(reply));
        } else {
            callback.onError(networkError);
        }
        callback.onRetry();
        // A copy, so clearing calls in the next run leaves the returned list intact.
        return new ArrayList<>(calls);
    }

    @Test
    public void dispatchesDataErrorsAndFallbackLast() {
        assertEquals(Arrays.asList("load", "data 7", "fallback 200"),
                run("{\"code\":0,\"msg\":\"ok\",\"data\":{\"n\":7}}", 0));
        // A code given as the string "0" counts as success too.
        assertEquals(Arrays.asList("load", "data 8", "fallback -14002110"),
                run("{\"code\":\"0\",\"data\":{\"n\":8,\"empty\":1}}", 0));
        // A non-zero code skips the data handler and passes the server's msg to showError.
        assertEquals(Arrays.asList("load", "error 30002 余额不足", "fallback 30002"),
                run("{\"code\":30002,\"msg\":\"余额不足\",\"data\":null}", 0));
        // A null reply sends networkError to onError, and its text comes from
        // ErrorMessages.messages.
        assertEquals(Arrays.asList("load", "error -14002112 " + ErrorMessages.messages.get(-14002112), "fallback -14002112"),
                run(null, -14002112));
        assertEquals(Arrays.asList("load", "data 9", "fallback 200"),
                run("{\"code\":0,\"data\":{\"n\":9}}", 0));
    }
}
