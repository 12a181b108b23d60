package app.net;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * Volley request that uploads a MultipartBuilder body and delivers the raw response to the
 * listener as a String.
 */
public class MultipartRequest extends
        Request
{
    private Response.ErrorListener errorListener = null;
    private Response.Listener<String> listener = null;
    private MultipartBuilder multipartBuilder = null;
    private HttpEntity entity = null;
    /** The body written once, so a retry sends it again instead of the emptied part streams. */
    private byte[] body = null;

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((String) response);
    }

    public MultipartRequest(int method, MultipartBuilder multipartBuilder, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.multipartBuilder = multipartBuilder;
        this.listener = listener;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (body != null) {
            return body;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (null != multipartBuilder) {
            // The entity is built on the first call and kept in this field because
            // getBodyContentType reads its content type, so getBody must run first.
            entity = multipartBuilder.build();
            try {
                entity.writeTo(bos);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Only the size is logged: the body holds the user's text and file content.
            Log.d("test", "body size is :" + bos.size());
        }
        // With no builder the body is zero bytes; after a write error, whatever bytes were written
        // before it are still sent.
        body = bos.toByteArray();
        return body;
    }

    @Override
    public Map<String, String> getHeaders()
            throws AuthFailureError {
        Map<String, String> superHeaders = super.getHeaders();
        // Returns a fresh HashMap in place of null or the immutable empty map, so callers can add
        // headers.
        if (null == superHeaders
                || superHeaders.equals(Collections.emptyMap())) {
            superHeaders = new HashMap<String, String>();

        }

        return superHeaders;
    }

    @Override
    public String getBodyContentType() {
        // Without a builder there is no entity, so Volley's default content type is used.
        if (entity == null) {
            return super.getBodyContentType();
        }
        return entity.getContentType().getValue();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset falls back to ISO-8859-1 when Content-Type names no charset.
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name reaches the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    protected void notifyListener(String result) {
        listener.onResponse(result);
    }
}
