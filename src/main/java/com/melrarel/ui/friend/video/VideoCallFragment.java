/*
 * Calling-screen fragment for the answering side: it reuses the parent's layout and buttons but
 * reads the call id, peer nickname and unread gift count from a VideoAcquireCallingActivity host.
 */
package com.melrarel.ui.friend.video;

import android.content.Context;

import com.melrarel.ui.cacall.video.VideoAcquireCallingActivity;

/**
 * 接听好友/提供聊天视频一方的通话画面：与拨号方的通话画面相同，宿主是接听画面 VideoAcquireCallingActivity
 */
public class VideoCallFragment extends VideoCallingFragment {

    public static VideoCallFragment instance() {
        // Looks up its own class key in the shared LIVE map, so it never returns the dialler's
        // fragment; it gives null when none is registered.
        return (VideoCallFragment) LIVE.get(VideoCallFragment.class);
    }

    public static boolean isInstanciated() {
        return LIVE.containsKey(VideoCallFragment.class);
    }

    private VideoAcquireCallingActivity host() {
        return (VideoAcquireCallingActivity) getActivity();
    }

    /** 接听画面只认抢聊的画面类（它在 onCreate 里已记下），这里无需绑定 */
    @Override
    protected void bindHost(Context context) {
    }

    @Override
    protected String callId() {
        return host().callID;
    }

    @Override
    protected String peerName() {
        return host().dialerNickName;
    }

    @Override
    protected int takeUnreadGifts() {
        // Reads and then zeroes the host counter, so the gift panel gets e.g. 3 once and the next
        // read gets 0.
        int unread = host().giftMsgNoReadCount;
        host().giftMsgNoReadCount = 0;
        return unread;
    }
}
