/*
 * Volley request that sends a stored XML string as a UTF-8 body and delivers the reply, decoded as
 * UTF-8 text, to its listener. The body has to be set through one of the four setters, which all
 * write the same field, before the queue dispatches the request. If none of them is called,
 * getBody returns null and no body is sent.
 */
package com.ixdarix.knowchat.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

/**
 * 以 XML 为请求体、以文本为应答的请求
 */
public class XmlRequest extends Request<String> {

    private final Response.Listener<String> listener;
    private String xml;

    public XmlRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public void setRequestXml(String xml) {
        this.xml = xml;
    }

    public void setRequestBody(String xml) {
        this.xml = xml;
    }

    public void setBody(String xml) {
        this.xml = xml;
    }

    @Override
    public String getBodyContentType() {
        // Declares UTF-8 to match the encoding used in getBody.
        return "text/xml; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return xml == null ? null : xml.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Any charset the reply declares is ignored and the bytes are always decoded as UTF-8.
        // Cache headers are parsed so that Volley's cache can reuse the reply.
        return Response.success(new String(response.data, StandardCharsets.UTF_8), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With a null listener the reply is dropped without notice.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
