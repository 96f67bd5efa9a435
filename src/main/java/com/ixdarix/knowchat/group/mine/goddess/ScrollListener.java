/*
 * Scroll state handler that pauses Glide loads for the fragment while the list is settling after a
 * fling and resumes them for any other state.
 */
package com.ixdarix.knowchat.group.mine.goddess;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.network.topack.mine.FreeMshonorBrowseToPack;

/**
 * 列表快速滑动时暂停封面加载，停下后恢复
 */
class ScrollListener extends RecyclerView.OnScrollListener {

    private final FreeGoddessFragment fragment;
    private final FreeMshonorBrowseToPack toPack;

    ScrollListener(FreeGoddessFragment fragment, FreeMshonorBrowseToPack toPack) {
        this.fragment = fragment;
        this.toPack = toPack;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Skips Glide when the fragment has no activity, since Glide.with on a detached fragment
        // throws.
        if (fragment.getActivity() == null) {
            return;
        }
        // Dragging and idle both resume, so loads restart as soon as the fling ends or the user
        // touches the list.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(fragment).pauseRequests();
        } else {
            Glide.with(fragment).resumeRequests();
        }
    }
}
