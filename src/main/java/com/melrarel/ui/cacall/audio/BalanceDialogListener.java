/*
 * Callbacks for the low-balance dialog on the consumer call screen: recharging opens the recharge
 * screen on top of the call screen, and dismissing the dialog finishes the call screen.
 */
package com.melrarel.ui.cacall.audio;

import android.content.Intent;

import com.ixdarix.knowchat.activity.mine.wallet.RechargeWayActivity;
import com.melrarel.ui.BalanceDialog;

/**
 * 余额不足对话框：“去充值”打开充值；关掉后结束通话界面（通话已挂断）
 */
class BalanceDialogListener implements BalanceDialog.Listener {

    private final AudioConsumeActivity host;
    private final BalanceDialog dialog;

    BalanceDialogListener(AudioConsumeActivity host, BalanceDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onRecharge() {
        host.startActivity(new Intent(host, RechargeWayActivity.class));
    }

    @Override
    public void onDismiss() {
        // The isFinishing check avoids calling finish again when the screen is already closing.
        if (!host.isFinishing()) {
            host.finish();
        }
    }
}
