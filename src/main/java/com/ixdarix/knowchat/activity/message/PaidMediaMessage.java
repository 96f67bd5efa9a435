/*
 * Builds and sends a paid image or video message once its registration reply is a success. The
 * message body is XML: the caller's name/value items, then the price and the assessment percent
 * from the reply. The message is appended to the chat list, saved, and sent through
 * SendMessageTask; a failed reply shows the error dialog instead.
 */
package com.ixdarix.knowchat.activity.message;

import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.network.PackXml;
import com.melrarel.ui.friend.SendMessageTask;

import java.util.Map;

/**
 * 付费图片、视频登记通过后：按登记应答的好评率写好消息体，加到列表、存库并发出
 */
final class PaidMediaMessage {

	private PaidMediaMessage() {
	}

	/** kind 为 "Image" 或 "Video"；items 是消息体里价格之前的各元素（名、值成对） */
	static void send(FriendChatActivity activity, String response, String kind, String messageId, String addresser,
			String sendTime, String... items) {
		Map<String, String> fields = PackXml.fields(response);
		if (!fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
			activity.errorAlertDialog();
			return;
		}
		// The root element name depends on friend status and kind, e.g. a friend and "Image" give
		// "FriendPaidImage", and a stranger and "Video" give "StrangerPaidVideo".
		String root = (activity.isFriend ? "Friend" : "Stranger") + "Paid" + kind;
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><" + root + ">");
		// Items are read in pairs; an odd trailing item is skipped because i + 1 must be in range.
		for (int i = 0; i + 1 < items.length; i += 2) {
			body.append('<').append(items[i]).append('>').append(items[i + 1]).append("</").append(items[i]).append('>');
		}
		// The price comes from activity.priceString, and PaidAssessmentPercent is copied from the
		// reply, or left empty when the reply lacks it.
		body.append("<ImagePrice>").append(activity.priceString).append("</ImagePrice><PaidAssessmentPercent>")
				.append(fields.getOrDefault("PaidAssessmentPercent", "")).append("</PaidAssessmentPercent></").append(root).append('>');
		// The type joins the relation tag and root, e.g. "#FRN#$FriendPaidImage$".
		String type = (activity.isFriend ? "#FRN#$" : "#STG#$") + root + "$";
		KnowMessage msg = new KnowMessage(messageId, activity.memberID, addresser, sendTime, "1", type, body.toString(), "", "",
				"2", "", "", "");
		// setMessageState compares the new message with the last one in the list. The first
		// message in an empty list always shows its time.
		if (activity.messageList.size() > 0) {
			msg = activity.setMessageState(activity.messageList.get(activity.messageList.size() - 1), msg);
		} else {
			msg.showTime = true;
		}
		activity.messageList.add(msg);
		activity.messageAdapter.notifyDataSetChanged();
		// The message is saved by its index, which is the last index right after the add.
		activity.insertNewMsgSend(activity.messageList.size() - 1);
		activity.actualListView.setSelection(activity.messageList.size());
		// "Yes" and mSendMessageListener are passed on to SendMessageTask; the send result comes
		// back through that listener.
		new SendMessageTask(activity, msg, "Yes", activity.mSendMessageListener).execute();
	}
}
