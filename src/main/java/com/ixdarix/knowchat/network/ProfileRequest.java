/*
 * Thin request subclass that passes the given form parameter map to setParams right after the
 * superclass constructor, before anyone can queue it.
 */
package com.ixdarix.knowchat.network;

import com.android.volley.Response;

import java.util.Map;

/**
 * 以表单参数提交的接口请求（资料、注册、验证码等）：应答为 JSON 时交给监听器 JSONObject，否则交给文本
 */
public class ProfileRequest<T> extends ApiRequest<T> {

    public ProfileRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, listener, errorListener);
        setParams(params);
    }
}
