/*
 * WebViewClient for the game page that drives the activity's load countdown. onPageStarted calls
 * startCountdown and onPageFinished calls cancelCountdown, so a page that starts but never
 * finishes leaves the countdown running. Main-frame load errors show the kc_load_fail toast.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 游戏页加载：开始时计时，完成时取消计时；跳转留在本页
 */
class GameWebViewClient extends WebViewClient {

    private final CACallGameActivity activity;

    GameWebViewClient(CACallGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.startCountdown();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.cancelCountdown();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame failures show the toast; errors for images, scripts or other
        // sub-resources of the page are ignored.
        if (request.isForMainFrame()) {
            ToastUtils.showResource(activity, R.string.kc_load_fail);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link is loaded in this same WebView, and returning true tells the WebView that the
        // app handled the navigation. Each such load fires onPageStarted again and restarts the
        // countdown.
        view.loadUrl(url);
        return true;
    }
}
