package com.ixdarix.knowchat.activity.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.GiftSendPack;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 聊天页的消息处理：录音计时（TIME_COUNT，arg1 为秒数）、送礼成功（105，obj 为礼物消息）与失败（106）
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
			activity.timeiv.setText(String.format("%02d:%02d", msg.arg1 / 60, msg.arg1 % 60));
			break;
		case 105: // SEND_GIFT_SUCCESS
			if (msg.obj instanceof GiftSendPack) {
				GiftSendPack pack = (GiftSendPack) msg.obj;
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
