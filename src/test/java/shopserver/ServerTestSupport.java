package shopserver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.store.model.Store;

import api.ApiManager;
import app.callback.ApiCallback;
import app.login.LoginManager;
import app.session.SessionManager;
import app.util.ConfigPrefs;

/**
 * Starts ShopServer in-process for the app's API classes, logs in and waits for replies.
 */
final class ServerTestSupport {
    interface Call {
        void send(ApiCallback callback);
    }

    private ServerTestSupport() {
    }

    static ShopServer start() {
        ShopServer server = ShopServer.start(0);
        System.setProperty("o2o.api.base", server.baseUrl());
        return server;
    }

    static void stop(ShopServer server) {
        server.stop();
        System.clearProperty("o2o.api.base");
    }

    /**
     * Sends the call and idles the main looper (Volley delivers there) until the reply arrives.
     */
    static JSONObject await(Call call) throws InterruptedException {
        final JSONObject[] reply = new JSONObject[1];
        final boolean[] done = new boolean[1];
        call.send(new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(JSONObject response) {
                reply[0] = response;
            }

            @Override
            public void onError(int code) {
                reply[0] = new JSONObject();
                reply[0].put("error", code);
            }

            @Override
            public void onRetry() {
                done[0] = true;
            }
        });
        for (int i = 0; i < 1000 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply[0];
    }

    /**
     * Logs in as the app does (token and account saved) and selects the first store.
     */
    static void login(String account, String password) throws InterruptedException {
        JSONObject data = await(cb -> LoginManager.getInstance().login("10001", account, password, cb)).getJSONObject("data");
        ConfigPrefs.putString2(ConfigPrefs.KEY_TOKEN, data.getString("token"));
        SessionManager.getInstance().saveAccount(data.getJSONObject("user"));
        JSONObject stores = await(cb -> ApiManager.getInstance().fetchStoreInfo(cb));
        assertEquals(0, stores.getIntValue("code"));
        SessionManager.getInstance().saveSelectedStore(stores.getJSONObject("data").getJSONArray("shopList").getJSONObject(0).toJavaObject(Store.class));
    }
}
