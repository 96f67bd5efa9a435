/*
 * Sends ChatID and MemberID to the ProvideChatPraiseExist port through PortPack.
 */
package com.ixdarix.knowchat.entity;

/** 本人是否赞过这条知聊 */
public class PraiseExistQuery extends PortPack {

	public PraiseExistQuery(String chatID, String memberID) {
		super("ProvideChatPraiseExist", "ChatID", chatID, "MemberID", memberID);
	}
}
