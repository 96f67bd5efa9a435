/*
 * Wraps a relation query pack into a Volley POST XmlRequest aimed at the pack's URL, with the
 * pack's XML as the body. One listener object implementing both callbacks receives either outcome,
 * and the caller enqueues the request.
 */
package com.ixdarix.knowchat.common.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.network.onpack.notice.RelationQueryOnPack;

/**
 * 关系查询请求：POST 报文 XML，应答与失败交给同一个监听器
 */
public class RequestBuilder {

    public <L extends Response.Listener<String> & Response.ErrorListener> Request<String> build(RelationQueryOnPack onPack, L listener) {
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getUrl(), listener, listener);
        request.setXml(onPack.getXml());
        return request;
    }
}
