/*
 * Clears the background flag when the user chooses to stay on the waiting screen instead of
 * sending it to the background.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.view.View;

/**
 * 不挂后台：留在等待界面继续求聊（对话框自行关闭）
 */
class ExitCancelListener implements View.OnClickListener {

    private final ConsumeLoading activity;

    ExitCancelListener(ConsumeLoading activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isConsumeLoadingBackground = false;
    }
}
