/*
 * Handles main activity messages on the given looper: MSG_UPDATE_BADGE recalculates badges, and
 * MSG_TOGGLE_RED_DOT sets the notice menu red dot's visibility.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主界面消息：MSG_UPDATE_BADGE 重新计算红点，MSG_TOGGLE_RED_DOT 按 arg1 显示或隐藏信息区红点
 */
class MainFrameHandler extends Handler {

    private final MainFrameActivity host;

    MainFrameHandler(MainFrameActivity host, Looper looper) {
        super(looper);
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MainFrameActivity.MSG_UPDATE_BADGE:
                host.updateRedDot();
                break;
            case MainFrameActivity.MSG_TOGGLE_RED_DOT:
                // arg1 goes straight into setVisibility, so senders must put View.VISIBLE,
                // INVISIBLE or GONE in it.
                host.mIvMenuNoticeRedDot.setVisibility(msg.arg1);
                break;
            default:
                // Any other message code is ignored.
                break;
        }
    }
}
