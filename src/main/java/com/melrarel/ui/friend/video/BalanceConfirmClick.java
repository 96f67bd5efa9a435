/*
 * Listener for the balance dialog shown while dialing a video call: recharge opens the recharge
 * screen, and dismissing the dialog closes the dialing screen.
 */
package com.melrarel.ui.friend.video;

import android.content.Intent;

import com.ixdarix.knowchat.activity.mine.wallet.RechargeWayActivity;
import com.melrarel.ui.BalanceDialog;

/**
 * 拨号时余额不足的对话框：“去充值”打开充值，关闭后退出拨号界面
 */
class BalanceConfirmClick implements BalanceDialog.Listener {

    private final VideoDialActivity activity;

    BalanceConfirmClick(VideoDialActivity activity, BalanceDialog dialog) {
        this.activity = activity;
    }

    @Override
    public void onRecharge() {
        activity.startActivity(new Intent(activity, RechargeWayActivity.class));
    }

    @Override
    public void onDismiss() {
        // Dismissal always finishes the dial screen, whether or not the user went to recharge
        // first.
        activity.finish();
    }
}
