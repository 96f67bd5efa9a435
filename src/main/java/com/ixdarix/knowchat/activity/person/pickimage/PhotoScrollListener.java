/*
 * Pauses the host's Glide requests while the photo list is dragged or settling, and resumes them
 * once scrolling is idle, so images load only when the list stops.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 照片列表滚动时暂停加载图片，停下后继续
 */
class PhotoScrollListener extends RecyclerView.OnScrollListener {

    private final PickImageActivity host;

    PhotoScrollListener(PickImageActivity host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            com.bumptech.glide.Glide.with(host).resumeRequests();
        } else {
            com.bumptech.glide.Glide.with(host).pauseRequests();
        }
    }
}
