/*
 * Click handler for the empty video page that reloads by calling initVideos on its
 * CommonVideoFragment.
 */
package com.ixdarix.knowchat.group.video;

import android.view.View;

/**
 * 空页：点一下重新载入
 */
class VideoEmptyClickListener implements View.OnClickListener {

    private final CommonVideoFragment fragment;

    VideoEmptyClickListener(CommonVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.initVideos();
    }
}
