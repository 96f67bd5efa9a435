/*
 * Sends ChatID and MemberID to the ProvideChatPraiseDecrease port through PortPack.
 */
package com.ixdarix.knowchat.entity;

/** 取消对一条知聊的赞 */
public class PraiseDecreaseQuery extends PortPack {

	public PraiseDecreaseQuery(String chatID, String memberID) {
		super("ProvideChatPraiseDecrease", "ChatID", chatID, "MemberID", memberID);
	}
}
