/*
 * Every request takes the same path: the form is copied, the saved token is added, the URL is
 * resolved, callback.onStart runs, and the request is queued. Reply handles both outcomes. A body
 * that parses as a JSON object goes to onResponse, first ending the session on code 40001 when
 * checking is on. An unparseable body, or any Volley error, goes to onError as one of four
 * negative codes. onRetry is called last in every case.
 */
package app.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.callback.ApiCallback;
import app.login.LoginManager;
import app.net.MultipartBuilder;
import app.net.MultipartRequest;

/**
 * Sends form POSTs through one uncached Volley queue; replies are delivered on the main thread. The
 * system property o2o.api.base (e.g. http://127.0.0.1:8080) replaces the scheme and host of both
 * API hosts.
 */
public class ApiClient {
    /**
     * resolve matches URLs against these by prefix, so only URLs on these two hosts can be
     * redirected.
     */
    private static final String[] HOSTS = {"https://api.store.example", "https://api.shop.example"};
    private static final int NETWORK_ERROR = -14002111;
    private static final int TIMEOUT = -14002112;
    private static final int SERVER_ERROR = -14002113;
    /**
     * Public, unlike the other codes, so callers can recognise a reply that was not a JSON object.
     */
    public static final int BAD_REPLY = -14002115;

    private static ApiClient instance;
    /**
     * One queue serves every request for the life of the process. It is started once in the
     * constructor, and with NoCache no response is ever stored or replayed.
     */
    private final RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));

    private ApiClient() {
        queue.start();
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * The default call sends the token and lets a 40001 reply end the session.
     */
    public void post(String url, HashMap<String, String> params, ApiCallback callback) {
        postSigned(true, true, url, params, callback);
    }

    /**
     * withToken adds the saved token to the form; checkLogin lets a 40001 reply end the session.
     */
    public void postSigned(boolean withToken, boolean checkLogin, String url, HashMap<String, String> params, ApiCallback callback) {
        // The copy keeps the token out of the caller's map and gives getParams a final reference.
        final Map<String, String> form = new HashMap<>(params);
        // An empty token is never sent, even when withToken is true.
        String token = ConfigPrefs.getString(ConfigPrefs.KEY_TOKEN, "");
        if (withToken && StringUtil.isNotEmpty(token)) {
            form.put("token", token);
        }
        // One Reply object serves as both the success listener and the error listener.
        Reply reply = new Reply(callback, checkLogin);
        StringRequest request = new StringRequest(Request.Method.POST, resolve(url), reply, reply) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // An unknown charset name becomes a ParseError, which Reply reports as
                    // BAD_REPLY.
                    return Response.error(new ParseError(e));
                }
            }
        };
        send(request, callback);
    }

    /**
     * Multipart upload: the file as part "file", plus the saved token as part "token".
     */
    public void uploadFile(String url, File file, ApiCallback callback) {
        // The token part goes ahead of the file part. As in postSigned, an empty token is left
        // out.
        MultipartBuilder builder = new MultipartBuilder();
        String token = ConfigPrefs.getString(ConfigPrefs.KEY_TOKEN, "");
        if (StringUtil.isNotEmpty(token)) {
            builder.addTextPart("token", token);
        }
        builder.addFilePart("file", file);
        // Uploads always let a 40001 reply end the session.
        Reply reply = new Reply(callback, true);
        send(new MultipartRequest(Request.Method.POST, builder, resolve(url), reply, reply), callback);
    }

    /**
     * onStart runs on the caller's thread before queueing, so it always comes before the reply
     * callbacks.
     */
    private void send(Request<?> request, ApiCallback callback) {
        callback.onStart();
        queue.add(request);
    }

    /**
     * The part of the URL after the matched host, path and query alike, is appended to the base
     * unchanged. A URL on any other host, or an unset property, is returned as given.
     */
    private static String resolve(String url) {
        String base = System.getProperty("o2o.api.base");
        if (StringUtil.isNotEmpty(base)) {
            for (String host : HOSTS) {
                if (url.startsWith(host)) {
                    return base + url.substring(host.length());
                }
            }
        }
        return url;
    }

    private static class Reply implements Response.Listener<String>, Response.ErrorListener {
        final ApiCallback callback;
        final boolean checkLogin;

        Reply(ApiCallback callback, boolean checkLogin) {
            this.callback = callback;
            this.checkLogin = checkLogin;
        }

        @Override
        public void onResponse(String body) {
            JSONObject json;
            // A parse exception and a null result are treated the same way: both report BAD_REPLY.
            try {
                json = JSON.parseObject(body);
            } catch (JSONException e) {
                json = null;
            }
            if (json == null) {
                callback.onError(BAD_REPLY);
            } else {
                // The code is compared as text, so a numeric 40001 in the JSON matches too. The
                // callback still receives the reply after the session has been ended.
                if (checkLogin && "40001".equals(json.getString("code"))) {
                    LoginManager.getInstance().onLoginExpired();
                }
                callback.onResponse(json);
            }
            // Runs after both success and BAD_REPLY, just as it does after errors.
            callback.onRetry();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Any other VolleyError, such as a lost connection, stays NETWORK_ERROR. TimeoutError
            // is tested first.
            int code = NETWORK_ERROR;
            if (error instanceof TimeoutError) {
                code = TIMEOUT;
            } else if (error instanceof ServerError || error instanceof AuthFailureError) {
                code = SERVER_ERROR;
            } else if (error instanceof ParseError) {
                code = BAD_REPLY;
            }
            callback.onError(code);
            callback.onRetry();
        }
    }
}
