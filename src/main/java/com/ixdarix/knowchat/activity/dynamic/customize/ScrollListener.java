/*
 * Pauses Glide image requests for the detail activity while its list is being dragged or is
 * settling. Requests resume once scrolling goes idle, so images load only while the list is at
 * rest. A finishing activity is skipped.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * 滚动时暂停图片加载，停下后恢复
 */
class ScrollListener extends RecyclerView.OnScrollListener {

    private final CustomizeDetailActivity host;

    ScrollListener(CustomizeDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (host.isFinishing()) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Glide.with(host).resumeRequests();
        } else {
            Glide.with(host).pauseRequests();
        }
    }
}
