/*
 * Subclass of the friend VideoCallFragment that finds itself in the parent's LIVE registry by
 * class. On binding it registers with VideoAcquireCallingActivity; the cast there makes any other
 * host throw ClassCastException.
 */
package com.melrarel.ui.cacall.video;

import android.content.Context;

/**
 * 抢聊一方的视频通话画面：与接听方的通话画面相同（宿主 VideoAcquireCallingActivity）
 */
public class VideoCallFragment extends com.melrarel.ui.friend.video.VideoCallFragment {

    public static VideoCallFragment instance() {
        return (VideoCallFragment) LIVE.get(VideoCallFragment.class);
    }

    public static boolean isInstanciated() {
        return LIVE.containsKey(VideoCallFragment.class);
    }

    @Override
    protected void bindHost(Context context) {
        ((VideoAcquireCallingActivity) context).bindVideoFragment(this);
    }
}
