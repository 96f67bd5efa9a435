/*
 * Binds the friend VideoCallingFragment to VideoConsumeActivity and feeds it data read live from
 * that host: the call ID, the peer nickname and the unread gift count.
 */
package com.melrarel.ui.cacall.video;

import android.content.Context;

/**
 * 求聊一方的视频通话画面：与好友拨号方的通话画面相同，宿主是 VideoConsumeActivity
 */
public class VideoCallingFragment extends com.melrarel.ui.friend.video.VideoCallingFragment {

    public static VideoCallingFragment instance() {
        return (VideoCallingFragment) LIVE.get(VideoCallingFragment.class);
    }

    public static boolean isInstanciated() {
        return LIVE.containsKey(VideoCallingFragment.class);
    }

    /**
     * getActivity() is null before attach and after detach, so the overrides that use host() work
     * only while attached.
     */
    private VideoConsumeActivity host() {
        return (VideoConsumeActivity) getActivity();
    }

    @Override
    protected void bindHost(Context context) {
        ((VideoConsumeActivity) context).bindCallingFragment(this);
    }

    @Override
    protected String callId() {
        return host().callID;
    }

    @Override
    protected String peerName() {
        return host().pickerNickName;
    }

    /**
     * Reads the count and then zeroes it: with 3 unread, the first call returns 3 and the next
     * returns 0 until more gifts arrive.
     */
    @Override
    protected int takeUnreadGifts() {
        int unread = host().giftMsgNoReadCount;
        host().giftMsgNoReadCount = 0;
        return unread;
    }
}
