/*
 * Keeps the invitation-rewards page inside its own WebView. When a page finishes it hides the
 * progress layout and, if no title was passed in, shows the page title. When the main page fails
 * it hides the progress layout and shows the error layout.
 */
package com.ixdarix.knowchat.activity.mine;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 邀请奖励网页：链接在本页打开；加载完收起进度圈（没有传入标题时用网页标题）；主页面出错时显示错误布局
 */
class InvitationWebViewClient extends WebViewClient {

    private final InvitationRewardsH5Activity activity;

    InvitationWebViewClient(InvitationRewardsH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every link in this WebView instead of
        // sending it to a browser.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressLayout.setVisibility(View.GONE);
        // A title passed in always wins; the page title is used only when titleName is empty.
        if (StringUtils.isEmpty(activity.titleName)) {
            activity.setTitleText(view.getTitle());
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Only main-frame errors switch to the error layout; failed images or scripts leave the
        // page as it is.
        if (request.isForMainFrame()) {
            activity.progressLayout.setVisibility(View.GONE);
            activity.showErrorLayout();
        }
    }
}
