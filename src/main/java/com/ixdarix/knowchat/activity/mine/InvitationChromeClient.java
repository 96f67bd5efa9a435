/*
 * Tracks loading of the invitation-rewards page. It hides the progress layout once progress
 * reaches 100, and uses the page title as the screen title when no title was passed in.
 */
package com.ixdarix.knowchat.activity.mine;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 邀请奖励网页的进度与标题（没有传入标题时用网页标题）
 */
class InvitationChromeClient extends WebChromeClient {

    private final InvitationRewardsH5Activity activity;

    InvitationChromeClient(InvitationRewardsH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The check is at least 100 rather than equal to it, so any value of 100 or more hides the
        // layout.
        if (newProgress >= 100) {
            activity.progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A title passed in always wins; the page title is used only when titleName is empty.
        if (StringUtils.isEmpty(activity.titleName)) {
            activity.setTitleText(title);
        }
    }
}
