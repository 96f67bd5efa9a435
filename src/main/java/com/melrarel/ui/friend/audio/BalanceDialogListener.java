/*
 * Balance dialog listener for the dial screen. Recharge opens AccountRechargeActivity, and
 * dismissing the dialog finishes the dial activity. The dialog argument is not stored.
 */
package com.melrarel.ui.friend.audio;

import android.content.Intent;

import com.ixdarix.knowchat.activity.mine.wallet.AccountRechargeActivity;
import com.melrarel.ui.BalanceDialog;

/**
 * 拨号时余额不足：可去充值；对话框关闭后关闭拨号界面
 */
class BalanceDialogListener implements BalanceDialog.Listener {

	private final AudioDialActivity activity;

	BalanceDialogListener(AudioDialActivity activity, BalanceDialog dialog) {
		this.activity = activity;
	}

	@Override
	public void onRecharge() {
		activity.startActivity(new Intent(activity, AccountRechargeActivity.class));
	}

	@Override
	public void onDismiss() {
		activity.finish();
	}
}
