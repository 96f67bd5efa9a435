/*
 * Holds a status code and a body; getBody and getContent return the same string.
 */
package com.ixdarix.knowchat.entity;

/** utils.HttpUtil 的应答：状态码和报文体 */
public class HttpResponse {

    public final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public String getContent() {
        return body;
    }
}
