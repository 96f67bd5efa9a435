/*
 * Acts only on the host's noticeMessageWhat and returns false for any other message, so the
 * handler can still process those.
 */
package com.ixdarix.knowchat.activity.person;

import android.os.Handler;
import android.os.Message;

/**
 * 主页打开时收到此会员的私信：私信按钮标为有新消息
 */
class NoticeMessageCallback implements Handler.Callback {

    private final PersonHomeInfoActivity host;

    NoticeMessageCallback(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != host.noticeMessageWhat) {
            return false;
        }
        // The button is selected only when notices are queued; the queue is then cleared, so each
        // batch is counted once.
        host.noticeButton.setSelected(!host.noticeList.isEmpty());
        host.noticeList.clear();
        return true;
    }
}
