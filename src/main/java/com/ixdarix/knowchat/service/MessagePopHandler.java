/*
 * On any message, whatever its contents, this handler refreshes the pop-up activity's list and
 * expands the first group when exactly one sender is listed.
 */
package com.ixdarix.knowchat.service;

import android.os.Handler;
import android.os.Message;

/**
 * 弹窗收到新消息后刷新列表；只有一个发送者时展开
 */
class MessagePopHandler extends Handler {

    private final MessagePopActivity activity;

    MessagePopHandler(MessagePopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.popAdapter.notifyDataSetChanged();
        if (MessagePopActivity.memberIDList.size() == 1) {
            activity.msglistView.expandGroup(0);
        }
    }
}
