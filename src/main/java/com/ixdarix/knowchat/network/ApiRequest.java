package com.ixdarix.knowchat.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 接口请求：请求体为 XML（或表单参数），应答为 JSON 时交给监听器 JSONObject，否则交给文本
 */
public class ApiRequest<T> extends Request<T> {

    private final Response.Listener<T> listener;
    private Map<String, String> params;
    private String body;

    public ApiRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public ApiRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, Map<String, String> params) {
        this(method, url, listener, errorListener);
        this.params = params;
    }

    public void setXml(String xml) {
        this.body = xml;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setRequestBody(String body) {
        this.body = body;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getBodyContentType() {
        return body != null ? "text/xml; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws com.android.volley.AuthFailureError {
        return body != null ? body.getBytes(StandardCharsets.UTF_8) : super.getBody();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String text = new String(response.data, StandardCharsets.UTF_8);
        Object result = text;
        if (text.trim().startsWith("{")) {
            try {
                result = new JSONObject(text);
            } catch (JSONException e) {
                return Response.error(new ParseError(e));
            }
        }
        return Response.success((T) result, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
