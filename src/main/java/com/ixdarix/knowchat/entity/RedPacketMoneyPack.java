/*
 * Holds the member and call identifiers for the red-packet money request and builds its port URL
 * and an XML body that sends both IDs as MemberID and CallID.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 通话后领取红包（领取即入账）
 */
public class RedPacketMoneyPack {

	public final String memberId;
	public final String callId;

	public RedPacketMoneyPack(String memberId, String callId) {
		this.memberId = memberId;
		this.callId = callId;
	}

	public String requestUrl() {
		return PackXml.portUrl("RedPacketMoney");
	}

	public String requestXml() {
		return PackXml.xml("RedPacketMoneyOnPack", "MemberID", memberId, "CallID", callId);
	}
}
