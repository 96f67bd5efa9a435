/*
 * Delayed check: if Linphone has no current call and the activity is not already finishing, the
 * incoming screen is closed; otherwise nothing happens.
 */
package com.melrarel.ui;

import com.melrarel.LinphoneManager;

/**
 * 振铃 3 秒后检查：Linphone 里已没有这通来电（拨打方已取消）时关闭来电界面
 */
class DelayedRingStartRunnable implements Runnable {

	private final IncomingReceivedActivity activity;

	DelayedRingStartRunnable(IncomingReceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (LinphoneManager.getCore().getCurrentCall() == null && !activity.isFinishing()) {
			activity.dialerHangup();
		}
	}
}
