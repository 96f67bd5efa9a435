/*
 * Inserts the selected emoji's code into the chat input at the cursor.
 */
package com.ixdarix.knowchat.activity.message;

import com.ixdarix.knowchat.entity.CommentSender;
import com.ixdarix.knowchat.view.EmojiModule;

/**
 * 选中的表情插到输入框的光标处
 */
class EmojiSelectListener implements EmojiModule.EmojiSelectedListener {

	private final FriendChatActivity activity;

	EmojiSelectListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEmojiSelected(CommentSender emojiBean) {
		// getSelectionStart returns -1 when there is no cursor; the max clamps it to 0, so the
		// code goes in at the front instead of throwing.
		int start = Math.max(activity.edit_chat_content.getSelectionStart(), 0);
		activity.edit_chat_content.getText().insert(start, emojiBean.code);
	}
}
