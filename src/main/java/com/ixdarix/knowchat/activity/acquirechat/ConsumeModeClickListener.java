/*
 * Switches to consumer mode by starting ConsumeDetailInfo and then finishing the grab home screen,
 * so Back does not return to it.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.content.Intent;
import android.view.View;

/**
 * 切换到消费者模式：打开求聊设置（ConsumeDetailInfo），关闭抢聊首页
 */
class ConsumeModeClickListener implements View.OnClickListener {

    private final AcquireChatHome home;

    ConsumeModeClickListener(AcquireChatHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.startActivity(new Intent(home, ConsumeDetailInfo.class));
        home.finish();
    }
}
