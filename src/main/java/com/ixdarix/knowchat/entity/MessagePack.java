/*
 * Carries an outgoing chat message as four strings set through the constructor; the fields stay
 * public and can be changed afterwards.
 */
package com.ixdarix.knowchat.entity;

/**
 * 聊天里待发的一条消息：发送者、接收者、消息类型与消息体
 */
public class MessagePack {

	public String sender;
	public String receiver;
	public String messageType;
	public String messageBody;

	public MessagePack(String sender, String receiver, String messageType, String messageBody) {
		this.sender = sender;
		this.receiver = receiver;
		this.messageType = messageType;
		this.messageBody = messageBody;
	}
}
