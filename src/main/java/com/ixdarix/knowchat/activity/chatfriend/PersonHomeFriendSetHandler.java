/*
 * Dispatches confirmed dialog actions for PersonHomeFriendSetActivity on the main looper and
 * ignores messages once the activity is finishing. Any code other than 501 or 601 does nothing.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 好友设置页对话框确认后的动作：501 取消关注，601 拉黑
 */
class PersonHomeFriendSetHandler extends Handler {

    private final PersonHomeFriendSetActivity activity;

    PersonHomeFriendSetHandler(PersonHomeFriendSetActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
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
