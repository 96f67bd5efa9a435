/*
 * Builds the received-gift query for personId's page and sends the viewer as VisitorID.
 */
package com.ixdarix.knowchat.entity;

/**
 * 个人主页（老版）收到的礼物请求：礼物数与各礼物的件数
 */
public class GiftOnPack extends PortPack {

	public GiftOnPack(String personId, String memberId) {
		super("MemberReceivedGiftQuery", "MemberID", personId, "VisitorID", memberId);
	}
}
