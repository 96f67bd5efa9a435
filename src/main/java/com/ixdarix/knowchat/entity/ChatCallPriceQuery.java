/*
 * Sends the chat id to the ProvideChatCallPrice port through PortPack.
 */
package com.ixdarix.knowchat.entity;

/** 拨打前查这条知聊当前的每分钟价格 */
public class ChatCallPriceQuery extends PortPack {

	public ChatCallPriceQuery(String chatID) {
		super("ProvideChatCallPrice", "ChatID", chatID);
	}
}
