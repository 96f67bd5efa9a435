/*
 * Receives the "sendMessage" broadcast and adds a message to the open conversation's list when it
 * belongs to that conversation.
 */
package com.ixdarix.knowchat.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdarix.knowchat.entity.KnowMessage;

/**
 * "sendMessage" 广播：别处发给当前聊天对象的消息（"message"）加到列表；本页自己发的会话摘要（"chat"）不管
 */
class MemberIdleErrorListener extends BroadcastReceiver {

	private final FriendChatActivity activity;

	MemberIdleErrorListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts flagged "chat" return early, so no KnowMessage is read from them.
		if (intent.getBooleanExtra("chat", false)) {
			return;
		}
		KnowMessage km = intent.getParcelableExtra("message");
		// The message is kept only when the static FriendChatActivity.addresser equals its
		// receiver or its sender, which covers both directions of the open conversation. A null
		// message or null addresser is ignored.
		if (km != null && FriendChatActivity.addresser != null
				&& (FriendChatActivity.addresser.equals(km.receiver) || FriendChatActivity.addresser.equals(km.sender))) {
			activity.refreshUI(km);
		}
	}
}
