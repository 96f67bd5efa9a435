/*
 * Builds the profile chat-info query for one person, sending the visiting member as VisitorID.
 */
package com.ixdarix.knowchat.entity;

/**
 * 个人主页（老版）的陪聊展示请求：封面、介绍、状态与音视频价格
 */
public class ProvideChatOnPack extends PortPack {

	public ProvideChatOnPack(String personId, String memberId) {
		super("ProvideChatInfoQuery", "MemberID", personId, "VisitorID", memberId);
	}
}
