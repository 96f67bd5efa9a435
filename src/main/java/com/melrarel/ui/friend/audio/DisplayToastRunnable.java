/*
 * Runnable that shows a fixed message as a toast on the dialing activity, so the toast can be
 * posted to the main thread.
 */
package com.melrarel.ui.friend.audio;

import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 在主线程显示拨号界面的提示
 */
class DisplayToastRunnable implements Runnable {

	private final AudioDialActivity activity;
	private final String msg;

	DisplayToastRunnable(AudioDialActivity activity, String msg, int tag) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public void run() {
		ToastUtils.show(activity, msg);
	}
}
