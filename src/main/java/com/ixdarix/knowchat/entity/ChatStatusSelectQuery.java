/*
 * Sends a chat id to ProvideChatStatusSelect through PortPack.
 */
package com.ixdarix.knowchat.entity;

/** 知聊修改前查它当前的状态 */
public class ChatStatusSelectQuery extends PortPack {

	public ChatStatusSelectQuery(String chatID) {
		super("ProvideChatStatusSelect", "ChatID", chatID);
	}
}
