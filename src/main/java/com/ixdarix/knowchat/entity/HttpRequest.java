/*
 * Holds one request: its URL, timeouts in milliseconds and ordered headers, all filled through
 * setters before it is sent.
 */
package com.ixdarix.knowchat.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/** 一次同步 POST：地址、超时、请求头和报文体（由 utils.HttpUtil 发出） */
public class HttpRequest {

    public final String url;
    public int connectTimeout = 5000;
    public int readTimeout = 20000;
    /**
     * LinkedHashMap keeps headers in insertion order; addHeader and setHeader both call put, so a
     * second value for the same name replaces the first.
     */
    public final Map<String, String> headers = new LinkedHashMap<>();
    public String body = "";

    public HttpRequest(String url) {
        this.url = url;
    }

    public void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setBody(String body) {
        this.body = body;
    }
}
