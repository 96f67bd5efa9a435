/*
 * Orders messages by comparing their sendTime strings character by character. A null sendTime on
 * the left throws.
 */
package com.ixdarix.knowchat.activity.message;

import com.ixdarix.knowchat.entity.KnowMessage;

import java.util.Comparator;

/**
 * 消息按发送时间先后排
 */
class ConsumeResetErrorListener implements Comparator<KnowMessage> {

	ConsumeResetErrorListener(FriendChatActivity activity) {
	}

	@Override
	public int compare(KnowMessage a, KnowMessage b) {
		return a.sendTime.compareTo(b.sendTime);
	}
}
