/*
 * Volley request that sends a text body labelled as UTF-8 XML, or Volley's form parameters when no
 * body is set. The reply is decoded as UTF-8 and reaches the listener as a JSONObject when it
 * starts with a brace and raw is off, and as a String otherwise. The four body setters fill one
 * field, so the last call wins. Set the body before queueing, because Volley reads getBody and
 * getBodyContentType when it sends.
 */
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
    private boolean raw;

    public ApiRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** 第五个参数为重试策略（调用处传 null 时用 Volley 的默认策略） */
    public ApiRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, com.android.volley.RetryPolicy retryPolicy) {
        this(method, url, listener, errorListener);
        // With a null policy the request keeps the retry policy the Request constructor already
        // gave it.
        if (retryPolicy != null) {
            setRetryPolicy(retryPolicy);
        }
    }

    /** 第一个参数为调用处的标记（如 "noAddCode"：地址原样使用），请求与四参数构造相同 */
    public ApiRequest(String mark, int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, listener, errorListener);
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

    public void setPack(String xml) {
        this.body = xml;
    }

    /** 应答原样（文本）交给监听器，不按 JSON 解析 */
    public void setRaw(boolean raw) {
        this.raw = raw;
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
        // Any non-null body, even an empty one, switches the type to XML; with a null body,
        // Volley's form type and getParams apply.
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
        // Leading whitespace is trimmed before the test, so " {\"a\":1}" becomes a JSONObject,
        // while "[1]" or "ok" stays a String.
        if (!raw && text.trim().startsWith("{")) {
            try {
                result = new JSONObject(text);
            } catch (JSONException e) {
                // A reply starting with a brace that is not valid JSON fails the request with a
                // ParseError rather than falling back to text.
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
