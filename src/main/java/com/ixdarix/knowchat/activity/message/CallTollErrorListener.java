/*
 * Hides both the too-short hint and the recording popup, then clears isShosrt. It must run on the
 * UI thread because it changes view visibility.
 */
package com.ixdarix.knowchat.activity.message;

import android.view.View;

/**
 * “录音时间太短”显示半秒后收起
 */
class CallTollErrorListener implements Runnable {

	private final FriendChatActivity activity;

	CallTollErrorListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.voice_rcd_hint_tooshort.setVisibility(View.GONE);
		activity.rcChat_popup.setVisibility(View.GONE);
		activity.isShosrt = false;
	}
}
