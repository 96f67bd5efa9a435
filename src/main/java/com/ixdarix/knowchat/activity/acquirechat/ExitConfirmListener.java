/*
 * Moves the whole task to the background without finishing the waiting screen, so the request and
 * its timers keep running.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.view.View;

/**
 * 确定挂后台继续求聊：回到桌面，界面与计时保留
 */
class ExitConfirmListener implements View.OnClickListener {

    private final ConsumeLoading activity;

    ExitConfirmListener(ConsumeLoading activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moveTaskToBack(true);
    }
}
