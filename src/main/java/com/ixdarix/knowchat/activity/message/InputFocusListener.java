/*
 * Hides the emoji panel and the "more" panel when the chat input gains focus.
 */
package com.ixdarix.knowchat.activity.message;

import android.view.View;

/**
 * 输入框得到焦点时收起表情与“更多”面板
 */
class InputFocusListener implements View.OnFocusChangeListener {

	private final FriendChatActivity activity;

	InputFocusListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.emoji_module.setVisibility(View.GONE);
			activity.line_chat_more.setVisibility(View.GONE);
			// state_more is reset to 0 together with hiding the panel, so the activity's record of
			// the panel stays in step with what is shown.
			activity.state_more = 0;
		}
	}
}
