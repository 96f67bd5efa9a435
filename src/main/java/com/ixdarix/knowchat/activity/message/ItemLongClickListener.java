/*
 * Opens a delete dialog on a long press of a chat message, and deletes that message if the user
 * confirms.
 */
package com.ixdarix.knowchat.activity.message;

import android.view.View;
import android.widget.AdapterView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.view.DeleteDialog;

/**
 * 长按一条消息：删除框，点“删除”删掉这条（列表第一行是下拉头，消息从 1 起）
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final FriendChatActivity activity;

	ItemLongClickListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is the pull-down header, so list position 3 maps to message index 2.
		final int index = position - 1;
		// Header rows or positions past the list return false, which leaves the long press
		// unconsumed and opens no dialog.
		if (index < 0 || index >= activity.messageList.size()) {
			return false;
		}
		// The dialog is kept in activity.deleteDialog so the click handler can dismiss the same
		// instance.
		activity.deleteDialog = new DeleteDialog(activity, R.style.deleteDialogStyle, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.deleteDialog.dismiss();
				// index was fixed when the dialog opened, so the message is read from messageList
				// again at click time.
				activity.deleteMessage(index, activity.messageList.get(index));
			}
		});
		activity.deleteDialog.setCanceledOnTouchOutside(true);
		activity.deleteDialog.show();
		return true;
	}
}
