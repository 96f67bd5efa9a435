/*
 * Handles a SendMessageTask result on the chat screen. It copies the message's new state into the
 * matching list entries and redraws the list. Then it reacts to the reply flag with a price
 * notice, a balance check or an error toast.
 */
package com.ixdarix.knowchat.activity.message;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.KnowMessageSendToPack;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.melrarel.ui.friend.SendMessageTask;

/**
 * 发送结果：列表里这条消息改为已发送或失败；对方收费时（"Yes" 发送被退回并带价格）提示价格，余额不足时查余额
 */
class SendResultListener implements SendMessageTask.SendListener {

	private final FriendChatActivity activity;

	SendResultListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSendResult(KnowMessage msg, KnowMessageSendToPack reply) {
		// Every entry with the same messageId takes the new state, not just the first match.
		for (KnowMessage km : activity.messageList) {
			if (km.messageId.equals(msg.messageId)) {
				km.state = msg.state;
			}
		}
		activity.messageAdapter.updateList(activity.messageList);
		// A null reply or null flag becomes "", so the contains checks below never see null.
		String flag = reply == null ? "" : reply.returnFlag == null ? "" : reply.returnFlag;
		// The checks run in order and the first match wins, e.g. a flag containing both
		// "$FirstPrice$" and "$PriceChange$" shows only the first-price notice.
		if (reply == null) {
			ToastUtils.show(activity, R.string.net_error);
		} else if (flag.contains("$FirstPrice$")) {
			activity.firstPriceEnoughNotice(msg, reply.returnText);
		} else if (flag.contains("$PriceChange$")) {
			activity.priceChangeNotice(msg, reply.returnText);
		} else if (flag.contains("$BalanceNotEnough$")) {
			activity.CheckReMain();
		} else if (!flag.contains("#SUCCESS#") && reply.returnText != null) {
			ToastUtils.show(activity, reply.returnText);
		}
	}
}
