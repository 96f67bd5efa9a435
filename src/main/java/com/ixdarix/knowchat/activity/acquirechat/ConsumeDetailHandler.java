/*
 * Main-thread handler for the detail screen. A PRICE message stores its String payload as the
 * chosen price and shows it in the price label.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 详情页主线程消息：PRICE 把选中的价格显示出来
 */
class ConsumeDetailHandler extends Handler {

    static final int PRICE = 1;

    private final ConsumeDetailInfo activity;

    ConsumeDetailHandler(ConsumeDetailInfo activity) {
        // Bound to the main looper, so the label can be updated even when the message is sent from
        // another thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored.
        if (msg.what == PRICE) {
            activity.ConsumeChatPrice = (String) msg.obj;
            activity.textview_price_consume_rule.setText(activity.ConsumeChatPrice);
        }
    }
}
