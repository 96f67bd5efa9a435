/*
 * Sends a chat id and its new status to ProvideChatStatusModify through PortPack.
 */
package com.ixdarix.knowchat.entity;

/** 改知聊的状态：Opening、Pausing 或 Removed（删除） */
public class ChatStatusModifyQuery extends PortPack {

	public ChatStatusModifyQuery(String chatID, String chatStatus) {
		super("ProvideChatStatusModify", "ChatID", chatID, "ChatStatus", chatStatus);
	}
}
