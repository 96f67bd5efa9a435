/*
 * Packs each SMS SDK event into a Message addressed to RetrievePasswordActivity2's mainHandler,
 * which reads it on its own looper. mainHandler must be set before any event arrives.
 */
package com.ixdarix.knowchat.activity.user;

import android.os.Message;

import cn.smssdk.EventHandler;

/** 短信 SDK 的回调在其线程上到达：转交页面的 mainHandler（arg1 事件，arg2 结果，obj 数据） */
final class SmsEventHandler extends EventHandler {

    private final RetrievePasswordActivity2 activity;

    SmsEventHandler(RetrievePasswordActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        Message msg = Message.obtain(activity.mainHandler);
        msg.arg1 = event;
        msg.arg2 = result;
        msg.obj = data;
        msg.sendToTarget();
    }
}
