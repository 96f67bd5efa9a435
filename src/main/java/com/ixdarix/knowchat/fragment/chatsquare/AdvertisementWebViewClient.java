/*
 * Keeps link navigation inside the advertisement WebView and shows a toast with the error
 * description when a page fails to load.
 */
package com.ixdarix.knowchat.fragment.chatsquare;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 广告页内的链接在本页打开（记入历史，返回键逐页后退）
 */
final class AdvertisementWebViewClient extends WebViewClient {

    private final AdvertisementWebActivity activity;

    AdvertisementWebViewClient(AdvertisementWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false lets the WebView load every link itself instead of passing it to another
        // app.
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        com.ixdarix.knowchat.utils.ToastUtils.show(activity, description);
    }
}
