/*
 * Delayed task that sets the activity's mDelayedTaskPosted flag, recalculates badges, and then
 * sends ACTION_SHOW_DIALOGS as a local broadcast.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdarix.knowchat.constant.BroadcastActions;

/**
 * 回到主界面 3 秒后（只做一次）：按当前未读数刷新红点，并让首页开始显示排队的弹窗（引导、广告等）
 */
class ResumeCheckRunnable implements Runnable {

    private final MainFrameActivity host;

    ResumeCheckRunnable(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.mDelayedTaskPosted = true;
        host.updateRedDot();
        // It is sent through LocalBroadcastManager, so only receivers registered with it in this
        // app get the broadcast.
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent(BroadcastActions.ACTION_SHOW_DIALOGS));
    }
}
