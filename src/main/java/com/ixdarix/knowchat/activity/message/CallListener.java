/*
 * Key listener for the price-query wait dialog. Back cancels the dialog through the activity and
 * consumes the key; every other key returns false, so the dialog handles it as usual.
 */
package com.ixdarix.knowchat.activity.message;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 查价格的等待框：返回键关掉它
 */
class CallListener implements DialogInterface.OnKeyListener {

	private final FriendChatActivity activity;

	CallListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.cancelProgressDialog();
			return true;
		}
		return false;
	}
}
