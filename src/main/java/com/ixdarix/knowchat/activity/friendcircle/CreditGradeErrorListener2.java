/*
 * Clears isShow when the price dialog is dismissed. Without this, the guard would block later
 * attempts to reopen it.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.ixdarix.knowchat.view.AlertDialogBuilder;

/** 价格框关闭：可以再次打开 */
class CreditGradeErrorListener2 implements AlertDialogBuilder.DialogDismissListener {

	private final ReleaseContentActivity activity;

	CreditGradeErrorListener2(ReleaseContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dismiss() {
		activity.isShow = false;
	}
}
