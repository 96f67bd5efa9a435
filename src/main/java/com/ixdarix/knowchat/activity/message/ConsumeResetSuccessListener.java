/*
 * Main-looper handler for the chat screen. It formats recording seconds into the timer label,
 * turns a paid gift into a gift message shown in the list, and toasts when a gift fails to send.
 */
package com.ixdarix.knowchat.activity.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.GiftSendPack;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 聊天页的消息处理：录音计时（TIME_COUNT，arg1 为秒数）、送礼成功（105，obj 为送出的礼物）与失败（106）
 */
class ConsumeResetSuccessListener extends Handler {

	private final FriendChatActivity activity;

	ConsumeResetSuccessListener(FriendChatActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case FriendChatActivity.TIME_COUNT:
			// Example: arg1 65 gives "01:05". Minutes have no cap, so 3600 gives "60:00".
			activity.timeiv.setText(String.format("%02d:%02d", msg.arg1 / 60, msg.arg1 % 60));
			break;
		case 105: // SEND_GIFT_SUCCESS
			// Any other obj, including null, makes the gift case do nothing.
			if (msg.obj instanceof Gift) {
				// 礼物已付款：作为礼物消息发给对方（聊天里送的礼物，来源编号即消息编号），并显示在列表里
				Gift gift = (Gift) msg.obj;
				GiftSendPack pack = new GiftSendPack(activity.memberID, FriendChatActivity.addresser, gift.giftId, gift.price, "Message", "");
				pack.portTypeId = pack.messageId;
				pack.send(activity, false, activity.messageHome.nickname, activity.iconImage, "");
				// The list is updated from the same pack and its price after the send call.
				activity.handleSendGiftResult(pack, pack.price);
			}
			break;
		case 106: // SEND_GIFT_FAIL
			ToastUtils.show(activity, R.string.gift_send_fail);
			break;
		default:
			break;
		}
	}
}
