/*
 * Starts the short-video player at position 0 of the fragment's member video list. With a null or
 * empty list, the tap does nothing.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.view.View;

import com.ixdarix.knowchat.activity.accompany.svideo.SVideoPlayActivity;

/**
 * 查看更多小视频：从第一条开始播放该会员的小视频
 */
class SeeMoreClickListener2 implements View.OnClickListener {

    private final PersonVideoFragment fragment;

    SeeMoreClickListener2(PersonVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mMemberVideoList != null && !fragment.mMemberVideoList.isEmpty()) {
            SVideoPlayActivity.start(fragment.getActivity(), fragment.mMemberVideoList, 0);
        }
    }
}
