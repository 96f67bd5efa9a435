/*
 * Cancel handler for the price picker, with two constructors. Only the chat-settings constructor
 * stores state.
 */
package com.ixdarix.knowchat.activity.message;

import android.view.View;

/**
 * 价格选择的“取消”：不发送，留在选图界面；聊天设置页里由收费开关打开的，开关退回免费
 */
class CancelPriceClickListener implements View.OnClickListener {

	private FriendChatSetActivity2 chatSet;
	private boolean isCharge;
	private int type;

	CancelPriceClickListener(MsgPhotoAllShowActivity activity) {
	}

	CancelPriceClickListener(FriendChatSetActivity2 chatSet, boolean isCharge, int type) {
		this.chatSet = chatSet;
		this.isCharge = isCharge;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		// With the photo-picker constructor, chatSet stays null and the click does nothing.
		// isCharge false also skips the revert.
		if (chatSet != null && isCharge) {
			chatSet.setCancelValue(type);
		}
	}
}
