/*
 * Closes the dialing screen when the forbidden-dial dialog is dismissed, whatever way it was
 * closed.
 */
package com.melrarel.ui.friend.audio;

import com.ixdarix.knowchat.view.AlertDialogBuilder;

/**
 * 陪聊拨号被禁止的提示关闭：关闭拨号界面
 */
class ProvideForbidDismissListener implements AlertDialogBuilder.DialogDismissListener {

	private final AudioDialActivity activity;

	ProvideForbidDismissListener(AudioDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dismiss() {
		activity.finish();
	}
}
