/*
 * Click handler bound to a list position. It deletes that message from the DAO by id, closes the
 * dialog and refreshes the list.
 */
package com.ixdarix.knowchat.activity.message;

import android.view.View;

/**
 * 删除框的“删除”：删掉长按的退款消息并刷新列表
 */
class DeleteMessageListener implements View.OnClickListener {

	private final RefHomeActivity activity;
	private final int position;

	DeleteMessageListener(RefHomeActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The position is read at click time, so refList must not have shifted since the dialog
		// opened.
		activity.messageDao.deleteById(activity.refList.get(position).messageId);
		activity.deleteDialog.dismiss();
		activity.refreshUI();
	}
}
