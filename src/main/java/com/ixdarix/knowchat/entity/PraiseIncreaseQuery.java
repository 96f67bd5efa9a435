/*
 * Sends ChatID and MemberID to the ProvideChatPraiseIncrease port through PortPack.
 */
package com.ixdarix.knowchat.entity;

/** 赞一条知聊 */
public class PraiseIncreaseQuery extends PortPack {

	public PraiseIncreaseQuery(String chatID, String memberID) {
		super("ProvideChatPraiseIncrease", "ChatID", chatID, "MemberID", memberID);
	}
}
