/*
 * Receives next-page results from SVideoLoader. It appends the videos to the fragment's list,
 * advances mStartIndex by their count and refreshes the adapter.
 */
package com.ixdarix.knowchat.group.video;

import com.ixdarix.knowchat.activity.accompany.svideo.SVideoLoader;
import com.ixdarix.knowchat.entity.MemberVideo;

import java.util.ArrayList;

/**
 * 下一页视频：接在列表后面并记下新的起点；失败时不变，下次翻到再试
 */
class VideoLoadMoreListener implements SVideoLoader.SVideoLoadListener {

    private final CommonVideoFragment fragment;

    VideoLoadMoreListener(CommonVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadSuccess(int type, ArrayList<MemberVideo> videos) {
        // An empty page changes nothing, so mStartIndex stays where it was.
        if (fragment.mMemberVideos == null || fragment.mAdapter == null || videos.isEmpty()) {
            return;
        }
        fragment.mMemberVideos.addAll(videos);
        fragment.mStartIndex += videos.size();
        fragment.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadError(int type) {
        // Resetting notifyPosition to -1 lets VideoPageChangeListener trigger a load again at the
        // same position.
        fragment.notifyPosition = -1;
    }
}
