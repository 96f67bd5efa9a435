/*
 * Chrome client that writes into the payment activity: it shows the progress ring until progress
 * reaches 100, and passes each received page title to setTitleText.
 */
package com.ixdarix.knowchat.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 支付网页进度与标题
 */
class ProgressWebChromeClient extends WebChromeClient {

    private final ZFBWapPayActivity activity;

    ProgressWebChromeClient(ZFBWapPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressRing.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTitleText(title);
    }
}
