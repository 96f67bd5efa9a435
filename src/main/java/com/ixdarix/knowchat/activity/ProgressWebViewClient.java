/*
 * Web client callbacks that write into the payment activity's progress ring and title.
 */
package com.ixdarix.knowchat.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 支付网页加载：链接在本页打开，加载完成后收起进度圈并显示网页标题
 */
class ProgressWebViewClient extends WebViewClient {

    private final ZFBWapPayActivity activity;

    ProgressWebViewClient(ZFBWapPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true after loadUrl marks the load as handled, so the WebView does not start
        // the same URL a second time.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressRing.setVisibility(View.GONE);
        activity.setTitleText(view.getTitle());
    }
}
