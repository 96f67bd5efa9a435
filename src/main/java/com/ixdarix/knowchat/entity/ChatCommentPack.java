/*
 * Sends a message id and a comment to the ChatCommentIncrease port through PortPack.
 */
package com.ixdarix.knowchat.entity;

/**
 * 评价一条付费消息（图片等）：消息编号与评价（如好评、差评）
 */
public class ChatCommentPack extends PortPack {

	public ChatCommentPack(String messageId, String comment) {
		super("ChatCommentIncrease", "MessageID", messageId, "Comment", comment);
	}
}
