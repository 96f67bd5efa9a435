/*
 * One page listener serves two hosts, and each constructor sets exactly one of them. In a video
 * list it loads the next page near the end and posts the selected position. In the channel pager
 * it pauses the channel being left and resumes the one selected.
 */
package com.ixdarix.knowchat.group.video;

import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.event.NotifyAdapterEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 翻页：在视频列表（CommonVideoFragment）中，翻到距末尾 3 条时载入下一页，并通知新的一页准备播放；
 * 在视频频道（VideoFragment）中，暂停离开的频道、恢复切到的频道
 */
class VideoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    /**
     * Distance from the end of the list at which the next page is requested.
     */
    private static final int LOAD_MORE_INDEX = 3;

    private final CommonVideoFragment listHost;
    private final VideoFragment channelHost;

    VideoPageChangeListener(CommonVideoFragment host) {
        this.listHost = host;
        this.channelHost = null;
    }

    VideoPageChangeListener(VideoFragment host) {
        this.listHost = null;
        this.channelHost = host;
    }

    @Override
    public void onPageSelected(int position) {
        if (listHost != null) {
            // With 10 videos, selecting position 7 loads more. notifyPosition remembers 7, so
            // coming back to it does not load again unless a failed load resets it to -1.
            if (listHost.mMemberVideos != null && position == listHost.mMemberVideos.size() - LOAD_MORE_INDEX
                    && position != listHost.notifyPosition) {
                listHost.notifyPosition = position;
                listHost.loadMoreVideo();
            }
            // Every page selection in the list posts a NotifyAdapterEvent with the new position,
            // whether or not a load started.
            EventBus.getDefault().post(new NotifyAdapterEvent(position));
        } else {
            // The old position must be saved before mCurPosition is overwritten, because the pause
            // below uses the page being left.
            channelHost.mPrePosition = channelHost.mCurPosition;
            channelHost.mCurPosition = position;
            ((CommonVideoFragment) channelHost.mVideosFragments.get(channelHost.mPrePosition)).onVisibleVideoPause();
            ((CommonVideoFragment) channelHost.mVideosFragments.get(position)).onVisibleVideoResume();
        }
    }
}
