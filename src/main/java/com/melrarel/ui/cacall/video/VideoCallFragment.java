package com.melrarel.ui.cacall.video;

import android.content.Context;

import com.melrarel.ui.friend.video.VideoCallingFragment;

/**
 * 抢聊（及接听好友/提供聊天视频）一方的通话画面：与拨号方的通话画面相同，宿主是 VideoAcquireCallingActivity
 */
public class VideoCallFragment extends VideoCallingFragment {

    private VideoAcquireCallingActivity host() {
        return (VideoAcquireCallingActivity) getActivity();
    }

    @Override
    protected void bindHost(Context context) {
        ((VideoAcquireCallingActivity) context).bindVideoFragment(this);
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
        int unread = host().giftMsgNoReadCount;
        host().giftMsgNoReadCount = 0;
        return unread;
    }
}
