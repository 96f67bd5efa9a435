/*
 * Immutable pair of a failure code and its message text, both fixed at construction and only read
 * afterwards through the two getters.
 */
package com.ixdarix.knowchat.network;

/**
 * 接口失败信息：返回标记与提示文字
 */
public class ErrorInfo {

    private final String code;
    private final String message;

    public ErrorInfo(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
