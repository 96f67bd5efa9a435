/*
 * Watches the chat input and closes the "more" panel as soon as it holds text. Only
 * afterTextChanged acts; the other two callbacks do nothing.
 */
package com.ixdarix.knowchat.activity.message;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ixdarix.knowchat.R;

/**
 * 开始输入文字时收起“更多”面板
 */
class InputWatcher implements TextWatcher {

	private final FriendChatActivity activity;

	InputWatcher(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This acts only when the text is non-empty and the panel is visible. Clearing the input
		// to empty leaves the panel as it is.
		if (s.length() > 0 && activity.line_chat_more.getVisibility() == View.VISIBLE) {
			activity.line_chat_more.setVisibility(View.GONE);
			activity.state_more = 0;
			// The add button's background is reset so it matches the closed panel, together with
			// state_more = 0.
			activity.chat_add_btn.setBackgroundResource(R.drawable.selector_chat_btn_bt_1);
		}
	}
}
