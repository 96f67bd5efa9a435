/*
 * Listener for the balance dialog shown at dial time. Recharge opens RechargeWayActivity over this
 * activity without finishing it; dismissing the dialog finishes VideoConsumeActivity.
 */
package com.melrarel.ui.cacall.video;

import android.content.Intent;

import com.ixdarix.knowchat.activity.mine.wallet.RechargeWayActivity;
import com.melrarel.ui.BalanceDialog;

/**
 * 呼叫时余额不足的对话框：“去充值”打开充值，关闭后退出
 */
class BalanceDialogListener implements BalanceDialog.Listener {

    private final VideoConsumeActivity activity;

    BalanceDialogListener(VideoConsumeActivity activity, BalanceDialog dialog) {
        this.activity = activity;
    }

    @Override
    public void onRecharge() {
        activity.startActivity(new Intent(activity, RechargeWayActivity.class));
    }

    @Override
    public void onDismiss() {
        activity.finish();
    }
}
