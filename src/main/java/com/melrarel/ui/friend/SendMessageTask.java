/*
 * Sends one message as an XML POST built from its fields, then records the outcome. Both the reply
 * and a network error lead into done, the error as null. Done writes the message state and then
 * calls the listener if one is set. State "1" marks a reply whose flag contains #SUCCESS#;
 * anything else, including a failed request, marks "0". Construct the task, then call execute.
 */
package com.melrarel.ui.friend;

import android.content.Context;

import com.android.volley.Request;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.KnowMessageSendToPack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;

/**
 * 发送一条私信：发到服务器，按应答把消息库里这条消息的状态改为已发送（"1"）或发送失败（"0"），再告诉监听
 */
public class SendMessageTask {

	/** 发送结果；请求失败时 reply 为 null */
	public interface SendListener {
		void onSendResult(KnowMessage msg, KnowMessageSendToPack reply);
	}

	private final Context context;
	private final KnowMessage msg;
	/** "Yes"：收费消息先提示，"No"：已确认付费，直接发送 */
	private final String chargeNotice;
	private final SendListener listener;

	public SendMessageTask(Context context, KnowMessage msg, String chargeNotice, SendListener listener) {
		this.context = context;
		this.msg = msg;
		this.chargeNotice = chargeNotice;
		this.listener = listener;
	}

	public void execute() {
		ApiRequest<String> request = new ApiRequest<String>(Request.Method.POST, PackXml.portUrl("KnowMessageSend"),
				response -> done(KnowMessageSendToPack.parseFromXml(response)), error -> done(null));
		request.setXml(PackXml.xml("KnowMessageSendOnPack", "MessageID", msg.messageId, "Sender", msg.sender,
				"Receiver", msg.receiver, "MessageType", msg.messageType, "MessageBody", msg.messageBody,
				"SendTime", msg.sendTime, "ChargeNotice", chargeNotice));
		RequestManager.getInstance(context).add(request);
	}

	private void done(KnowMessageSendToPack reply) {
		// For example, a flag of "#SUCCESS#" gives "1", while a null reply or null flag gives "0"
		// without a null dereference.
		boolean sent = reply != null && reply.returnFlag != null && reply.returnFlag.contains("#SUCCESS#");
		msg.state = sent ? "1" : "0";
		// The database row is updated before the listener runs, so a listener that reloads
		// messages already sees the new state.
		MessageDao.getInstance(context).updateState(msg.state, msg.messageId);
		if (listener != null) {
			listener.onSendResult(msg, reply);
		}
	}

	/** 通话中的礼物、照片消息：发送 pack 里的消息（已确认付费） */
	public SendMessageTask(Context context, com.ixdarix.knowchat.entity.MessageSendPack pack, MessageDao messageDao,
			com.android.volley.RequestQueue queue) {
		// This constructor always sends with "No" and no listener, so only the database records
		// the result.
		this(context, pack.message, "No", null);
	}
}
