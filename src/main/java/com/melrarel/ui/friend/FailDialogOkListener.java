/*
 * Handles the failure dialog's button: it clears the shared opened flag on RedPacketShareActivity,
 * then closes the open screen.
 */
package com.melrarel.ui.friend;

import android.view.View;

/**
 * 领取失败提示的“我知道了”：关闭拆红包界面
 */
class FailDialogOkListener implements View.OnClickListener {

	private final OpenRedPacketActivity activity;

	FailDialogOkListener(OpenRedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The flag is static, so it outlives this activity and has to be reset here.
		RedPacketShareActivity.redPacketIsOpen = false;
		activity.finish();
	}
}
