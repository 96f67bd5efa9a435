/*
 * Main looper handler that applies a confirmed dialog action to the row in currentPosition: 500
 * unfollows, 502 unblocks, and 600 unblocks and passes true to decreaseBlacklist.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 交友列表页确认框的动作：取消关注、移出黑名单（502）、移出黑名单并关注（600），作用于当前操作的行
 */
class ChatFriendListHandler extends Handler {

    static final int BLACKLIST_DEC = 502;

    private final ChatFriendListActivity activity;

    ChatFriendListHandler(ChatFriendListActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Read when the message is handled, not when the dialog opened; a negative value means no
        // row is chosen and the message is dropped, as it is once the activity is finishing.
        int position = activity.currentPosition;
        if (activity.isFinishing() || position < 0) {
            return;
        }
        if (msg.what == CancelAttentionDialog.ACTION_CANCEL_ATTENTION) {
            activity.decreaseAttention(position);
        } else if (msg.what == BLACKLIST_DEC) {
            activity.decreaseBlacklist(position, false);
        } else if (msg.what == 600) {
            activity.decreaseBlacklist(position, true);
        }
    }
}
