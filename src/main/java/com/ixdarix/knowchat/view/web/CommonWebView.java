/*
 * WebView subclass that only forwards the XML constructor used for layout inflation and adds no
 * behavior.
 */
package com.ixdarix.knowchat.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 页面通用的 WebView
 */
public class CommonWebView extends WebView {

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
