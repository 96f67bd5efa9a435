/*
 * Handler bound to the main looper, so whichever thread sends a message, the chosen relation
 * action runs on the UI thread.
 */
package com.ixdarix.knowchat.activity.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 陌生人聊天设置页对话框确认后的动作：501 取消关注，502 移出黑名单，600 移出黑名单后关注，601 拉黑
 */
class ChatSetHandler extends Handler {

    private final StrangerChatSetActivity2 activity;

    ChatSetHandler(StrangerChatSetActivity2 activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the page has begun finishing are dropped, so no request
        // starts for a closing page.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 501:
                activity.decreaseAttention();
                break;
            case 502:
                activity.decreaseBlacklist(false);
                break;
            case 600:
                // Passing true makes the blacklist success listener follow up with
                // increaseAttention.
                activity.decreaseBlacklist(true);
                break;
            case 601:
                activity.increaseBlacklist();
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }
}
