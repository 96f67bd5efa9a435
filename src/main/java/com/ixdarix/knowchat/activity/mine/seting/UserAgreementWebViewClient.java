/*
 * WebViewClient for the user agreement page. It keeps navigation inside the same WebView and
 * copies each loaded page's title into the activity's title view.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 用户协议网页：链接在本页打开，加载完成后标题显示网页标题
 */
class UserAgreementWebViewClient extends WebViewClient {

    private final UserAgreementActivity activity;

    UserAgreementWebViewClient(UserAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true after loadUrl tells the WebView that the host has handled the URL, so no
        // external app is launched.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A page with no title leaves the previous title text in place.
        if (view.getTitle() != null) {
            activity.titleTextView.setText(view.getTitle());
        }
    }
}
