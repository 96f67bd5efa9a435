/*
 * WebChromeClient for the game page: the activity's progressRing stays visible while progress is
 * below 100 and is hidden at 100.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 游戏页加载进度：加载完才收起进度圈
 */
class GameChromeClient extends WebChromeClient {

    private final CACallGameActivity activity;

    GameChromeClient(CACallGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only exactly 100 hides the ring. For example, 99 keeps it shown, and a later lower value
        // shows it again.
        activity.progressRing.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }
}
