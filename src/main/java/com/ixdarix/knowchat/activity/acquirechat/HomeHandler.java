/*
 * Main-thread handler for the grab home screen. Any message, whatever its code, reloads the list
 * starting from the screen's current startUnitCallID.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 抢聊首页的主线程消息：定时任务发来的刷新请求在这里取列表
 */
class HomeHandler extends Handler {

    private final AcquireChatHome home;

    HomeHandler(AcquireChatHome home) {
        super(Looper.getMainLooper());
        this.home = home;
    }

    @Override
    public void handleMessage(Message msg) {
        home.initListViewData(home.startUnitCallID);
    }
}
