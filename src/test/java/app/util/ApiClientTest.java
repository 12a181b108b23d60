/*
 * Runs ApiClient's signed form POST against a local HttpServer and records, for each call, the
 * callback sequence and the decoded request body. The server picks its reply from the path's last
 * segment. The o2o.api.base property makes the client reach this server in place of the host in
 * the given URL. call idles the main looper, where replies arrive, until onRetry has run.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback.ApiCallback;
import app.session.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    private final List<String> bodies = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port; the chosen one is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v2/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            // Bodies are stored decoded, so assertions can look for plain key=value text.
            bodies.add(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            String path = exchange.getRequestURI().getPath();
            // /broken answers 500, /expired gives code 40001, /garbage gives a non-JSON page, and
            // any other path gives success.
            int status = path.endsWith("/broken") ? 500 : 200;
            String reply = path.endsWith("/expired") ? "{\"code\":40001,\"msg\":\"登录态失效\"}"
                    : path.endsWith("/garbage") ? "<html>" : "{\"code\":0,\"msg\":\"成功\",\"data\":{\"n\":1}}";
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length is the byte count of the UTF-8 reply, not its character count, because
            // the replies hold Chinese text.
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        System.setProperty("o2o.api.base", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so that later tests do not reach a stopped server.
        System.clearProperty("o2o.api.base");
    }

    private List<String> call(String path, boolean withToken) throws InterruptedException {
        final List<String> calls = new ArrayList<>();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onResponse(JSONObject response) {
                calls.add("response " + response.getString("msg"));
            }

            @Override
            public void onError(int code) {
                calls.add("error " + code);
            }

            @Override
            public void onRetry() {
                calls.add("retry");
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("shop_id_str", "34");
        ApiClient.getInstance().postSigned(withToken, true, "https://api.shop.example/v2/" + path, params, callback);
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds in all, because
        // replies are produced on Volley's own threads.
        for (int i = 0; i < 500 && !calls.contains("retry"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return calls;
    }

    @Test
    public void postsFormWithTokenAndEndsEveryCallWithOnRetry() throws Exception {
        ConfigPrefs.putString(ConfigPrefs.KEY_TOKEN, "tk1");
        assertEquals("[start, response 成功, retry]", call("notify/list", true).toString());
        assertTrue(bodies.get(0).contains("shop_id_str=34"));
        // With withToken true, the token stored in ConfigPrefs is added to the form.
        assertTrue(bodies.get(0).contains("token=tk1"));
        call("user/get-sms", false);
        // With withToken false, no token field is sent.
        assertFalse(bodies.get(1).contains("token"));

        // A 500 status maps to -14002113 and an unparsable body to -14002115, and each is still
        // followed by onRetry.
        assertEquals("[start, error -14002113, retry]", call("broken", true).toString());
        assertEquals("[start, error -14002115, retry]", call("garbage", true).toString());
    }

    @Test
    public void expiredLoginEndsTheSessionAndStillDelivers() throws Exception {
        ConfigPrefs.putString(ConfigPrefs.KEY_TOKEN, "tk1");
        SessionManager.getInstance().saveAccount(JSONObject.parseObject("{\"id\":\"12\"}"));
        // An expired login is still delivered to onResponse, but the token and the saved account
        // are cleared as well.
        assertEquals("[start, response 登录态失效, retry]", call("expired", true).toString());
        assertEquals("", ConfigPrefs.getString(ConfigPrefs.KEY_TOKEN, ""));
        assertNull(SessionManager.getInstance().getAccount());
    }
}
