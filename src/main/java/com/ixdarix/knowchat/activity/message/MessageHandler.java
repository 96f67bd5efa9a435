/*
 * Runs the follow-up action chosen in a dialog on the friend chat settings screen: what 501
 * unfollows and what 601 blacklists.
 */
package com.ixdarix.knowchat.activity.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 好友聊天设置页对话框确认后的动作：501 取消关注，601 拉黑
 */
class MessageHandler extends Handler {

    private final FriendChatSetActivity2 activity;

    MessageHandler(FriendChatSetActivity2 activity) {
        // Bound to the main looper, so both actions run on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive once the activity is finishing are dropped. Any other what value is
        // ignored.
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == 501) {
            activity.decreaseAttention();
        } else if (msg.what == 601) {
            activity.increaseBlacklist();
        }
    }
}
