/*
 * Hands downloads started in the invitation page to another app by opening the URL with
 * ACTION_VIEW.
 */
package com.ixdarix.knowchat.activity.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载交给系统（浏览器或下载器）
 */
class InvitationDownloadListener implements DownloadListener {

    private final InvitationRewardsH5Activity activity;

    InvitationDownloadListener(InvitationRewardsH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // The user agent, disposition, MIME type and length are not used; only the URL is
            // passed on.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // 没有可处理下载的应用
        }
    }
}
