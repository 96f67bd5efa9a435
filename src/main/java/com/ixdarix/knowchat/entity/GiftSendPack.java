/*
 * Builds the gift message sent to the receiver after a gift is given. The constructor sets the
 * parties, gift, price and source, and messageId and sendTime are set when the object is created.
 * getBody renders the TransmittingGift XML, and send wraps it in a gift-type KnowMessage, stores
 * it if asked, and starts a SendMessageTask.
 */
package com.ixdarix.knowchat.entity;

import android.content.Context;

import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.utils.DateUtil;
import com.melrarel.ui.friend.SendMessageTask;

import java.util.UUID;

/**
 * 送出礼物后发给对方的礼物消息（TransmittingGift）：礼物、价格、来源（"Message"、"Video"、"CAChat"）与来源编号
 */
public class GiftSendPack {

	public String sender;
	public String receiver;
	public String giftId;
	public String price;
	public String portType;
	public String portTypeId;
	/** 回执：对方收到礼物后所得（此处即礼物价格之外另记，默认空） */
	public String receipt = "";
	/**
	 * A random UUID with its hyphens removed and in upper case, which gives 32 hex characters.
	 */
	public String messageId = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
	public String sendTime = DateUtil.formatNow(DateUtil.DATE_FORMAT);

	public GiftSendPack(String sender, String receiver, String giftId, Object price, String portType, String portTypeId) {
		this.sender = sender;
		this.receiver = receiver;
		this.giftId = giftId;
		// price is taken as an Object; String.valueOf turns 20 into "20" and null into "null".
		this.price = String.valueOf(price);
		this.portType = portType;
		this.portTypeId = portTypeId;
	}

	public String getBody() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\" ?><TransmittingGift><GiftID>" + giftId + "</GiftID><Price>" + price
				+ "</Price><PortType>" + portType + "</PortType><PortTypeID>" + portTypeId + "</PortTypeID><Receipt>" + receipt
				+ "</Receipt></TransmittingGift>";
	}

	/** 作为礼物消息发给对方；store 为 true 时先存进本机消息库（callId 记为相关编号） */
	public KnowMessage send(Context context, boolean store, String nickName, String icon, String callId) {
		KnowMessage msg = new KnowMessage(messageId, sender, receiver, sendTime, nickName, MessageType.GiftMessageType.code,
				getBody(), "", "", "2", "", callId, "");
		msg.senderIcon = icon;
		if (store) {
			MessageDao.getInstance(context).insertMessage(msg);
		}
		new SendMessageTask(context, msg, "No", null).execute();
		return msg;
	}
}
