/*
 * Starts the short-video player on the fragment's whole member video list, opening at the tapped
 * card's position rather than at the first video.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.activity.accompany.svideo.SVideoPlayActivity;

/**
 * 点小视频卡片：从这一条开始播放
 */
class VideoItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final PersonVideoFragment fragment;

    VideoItemClickListener(PersonVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SVideoPlayActivity.start(fragment.getActivity(), fragment.mMemberVideoList, position);
    }
}
