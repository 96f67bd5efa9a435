/*
 * Sends one key-down DEL event, with no key-up, to the chat input, so the input removes text as a
 * single backspace press would.
 */
package com.ixdarix.knowchat.activity.message;

import android.view.KeyEvent;

import com.ixdarix.knowchat.view.EmojiModule;

/**
 * 表情面板的删除：像退格键一样删掉光标前的一个字符（表情）
 */
class EmojiDeleteListener implements EmojiModule.DeleteListener {

	private final FriendChatActivity activity;

	EmojiDeleteListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDelete() {
		activity.edit_chat_content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
	}
}
