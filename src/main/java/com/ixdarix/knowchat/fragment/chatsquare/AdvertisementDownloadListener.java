/*
 * Hands any download started in the advertisement WebView to the system as an ACTION_VIEW intent
 * for the URL. The user agent, disposition, MIME type and length are ignored.
 */
package com.ixdarix.knowchat.fragment.chatsquare;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 广告页中的下载链接交给系统（浏览器）处理
 */
final class AdvertisementDownloadListener implements DownloadListener {

    private final AdvertisementWebActivity activity;

    AdvertisementDownloadListener(AdvertisementWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            // If no installed app can open the URI, the ActivityNotFoundException is caught and
            // the download is simply dropped, with nothing shown to the user.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
