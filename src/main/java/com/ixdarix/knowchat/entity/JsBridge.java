/*
 * Runs a named JavaScript function in a WebView with one string argument. Every public method
 * other than send passes its arguments straight to send, so they differ only in name.
 */
package com.ixdarix.knowchat.entity;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 与 H5 页面的桥：把数据交给页面中的 JS 函数执行
 */
public class JsBridge {

    /** 调用页面中的函数 function(data)，data 以 JS 字符串传入 */
    public static void send(WebView webView, String function, String data) {
        // A null view or an empty function name does nothing; null data is sent as an empty
        // string.
        if (webView == null || function == null || function.isEmpty()) {
            return;
        }
        // JSONObject.quote wraps the data in double quotes and escapes it, so function onResult
        // with data a"b runs onResult("a\"b") in the page.
        String script = "javascript:" + function + "(" + JSONObject.quote(data == null ? "" : data) + ")";
        webView.loadUrl(script);
    }

    /** 同 send：处理页面请求后把结果交回页面 */
    public static void handle(WebView webView, String function, String data) {
        send(webView, function, data);
    }

    /** 同 send：回调页面传来的函数 */
    public static void callback(WebView webView, String function, String data) {
        send(webView, function, data);
    }

    /** 同 send */
    public static void invoke(WebView webView, String function, String data) {
        send(webView, function, data);
    }

    /** 同 send */
    public static void handleMessage(WebView webView, String function, String data) {
        send(webView, function, data);
    }

    /** 同 send */
    public static void dispatch(WebView webView, String function, String data) {
        send(webView, function, data);
    }

    /** 同 send */
    public static void call(WebView webView, String function, String data) {
        send(webView, function, data);
    }
}
