/*
 * Price-confirm handler for two screens. Each screen applies its own priceString to its own charge
 * type.
 */
package com.ixdarix.knowchat.activity.message;

import android.view.View;

/**
 * 价格选择的“确定”：以所选价格收费发送选中的图片或视频；聊天设置页里以所选价格收费
 */
class ConfirmPriceClickListener implements View.OnClickListener {

	private MsgPhotoAllShowActivity activity;
	private FriendChatSetActivity2 chatSet;
	private int type;

	ConfirmPriceClickListener(MsgPhotoAllShowActivity activity) {
		this.activity = activity;
	}

	ConfirmPriceClickListener(FriendChatSetActivity2 chatSet, int type) {
		this.chatSet = chatSet;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		// Only the second constructor sets chatSet, so a non-null chatSet means the settings page;
		// otherwise the photo picker's type is used.
		if (chatSet != null) {
			chatSet.setPriceByFlag(type, chatSet.priceString);
			return;
		}
		activity.setPriceByFlag(activity.type, activity.priceString);
	}
}
