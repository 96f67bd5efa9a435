/*
 * Keeps the personal credit page inside its WebView. When a page finishes it hides the loading
 * layout and shows the page title.
 */
package com.ixdarix.knowchat.activity.mine;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 个人信用网页：链接在本页打开，加载完成后收起加载画面并显示网页标题
 */
class PersonCreditWebViewClient extends WebViewClient {

    private final PersonCreditActivity activity;

    PersonCreditWebViewClient(PersonCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loadUrl keeps links in this WebView rather than an outside browser.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progress_layout.setVisibility(View.GONE);
        // A null title leaves the title text that is already shown.
        if (view.getTitle() != null) {
            activity.titleTextView.setText(view.getTitle());
        }
    }
}
