/*
 * Clears the input focus and then presses the voice button, switching to hold-to-talk once the
 * keyboard has closed.
 */
package com.ixdarix.knowchat.activity.message;

/**
 * 键盘收起之后再换成按住说话：输入框失去焦点，再按一次语音键
 */
class OpenKeyboardTask implements Runnable {

	private final FriendChatActivity activity;

	OpenKeyboardTask(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.edit_chat_content.clearFocus();
		// The voice button click is sent straight to the activity's onClick, which takes the same
		// path as a real tap.
		activity.onClick(activity.chat_voice_btn);
	}
}
