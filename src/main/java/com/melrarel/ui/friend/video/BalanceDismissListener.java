/*
 * Listener for the balance dialog shown when the balance runs out during a video call: recharge
 * opens the recharge screen, and dismissal ends the call through the normal callEnd path.
 */
package com.melrarel.ui.friend.video;

import android.content.Intent;

import com.ixdarix.knowchat.activity.mine.wallet.RechargeWayActivity;
import com.melrarel.ui.BalanceDialog;

/**
 * 通话中余额用完的对话框：“去充值”打开充值，关闭后按正常挂断进入结束界面
 */
class BalanceDismissListener implements BalanceDialog.Listener {

    private final VideoDialActivity activity;

    BalanceDismissListener(VideoDialActivity activity, BalanceDialog dialog) {
        this.activity = activity;
    }

    @Override
    public void onRecharge() {
        activity.startActivity(new Intent(activity, RechargeWayActivity.class));
    }

    @Override
    public void onDismiss() {
        // Ending here rather than on hang-up lets the dialog stay up until the user closes it.
        activity.callEnd();
    }
}
