/*
 * Picks the short text for a message in notifications. Gift, image, audio and video types get
 * fixed labels; other messages use the parsed body text, then the remark, and otherwise null.
 */
package com.ixdarix.knowchat.service;

import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.MessageType;
import com.ixdarix.knowchat.utils.MessageBodyParser;
import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 一条消息在通知栏与系统会话列表里的文字：图片、语音、视频、礼物为固定说明，其余取正文，没有正文时取备注；都没有时为 null
 */
public class MessageNotifyFormatter {

	public static String getNotifyText(KnowMessage m) {
		String type = m.messageType;
		// The tests run in this order and are case-sensitive substring checks, so a type holding
		// both the gift prefix and "Image" shows as a gift; messageType must not be null.
		if (type.contains(MessageType.GiftMessageType.prefix)) {
			return "[礼物]";
		} else if (type.contains("Image")) {
			return "[图片]";
		} else if (type.contains("Audio")) {
			return "[语音]";
		} else if (type.contains("Video")) {
			return "[视频]";
		}
		String text = MessageBodyParser.parseBody(m.messageBody).text;
		if (StringUtils.isEmpty(text)) {
			text = m.remark;
		}
		return StringUtils.isEmpty(text) ? null : text;
	}
}
