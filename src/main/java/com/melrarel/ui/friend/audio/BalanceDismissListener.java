/*
 * Balance dialog listener for a call in progress. Recharge opens AccountRechargeActivity, while
 * dismissing the dialog calls callEnd on the dial activity rather than finishing it directly.
 */
package com.melrarel.ui.friend.audio;

import android.content.Intent;

import com.ixdarix.knowchat.activity.mine.wallet.AccountRechargeActivity;
import com.melrarel.ui.BalanceDialog;

/**
 * 通话中余额不足（通话已挂断）：可去充值；对话框关闭后结束通话（结束界面）
 */
class BalanceDismissListener implements BalanceDialog.Listener {

	private final AudioDialActivity activity;

	BalanceDismissListener(AudioDialActivity activity, BalanceDialog dialog) {
		this.activity = activity;
	}

	@Override
	public void onRecharge() {
		activity.startActivity(new Intent(activity, AccountRechargeActivity.class));
	}

	@Override
	public void onDismiss() {
		activity.callEnd();
	}
}
