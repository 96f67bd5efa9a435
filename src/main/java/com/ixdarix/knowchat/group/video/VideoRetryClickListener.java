/*
 * Retry button on the load-error page; like the empty page, it reloads by calling initVideos on
 * the fragment.
 */
package com.ixdarix.knowchat.group.video;

import android.view.View;

/**
 * 载入失败页的重试
 */
class VideoRetryClickListener implements View.OnClickListener {

    private final CommonVideoFragment fragment;

    VideoRetryClickListener(CommonVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.initVideos();
    }
}
