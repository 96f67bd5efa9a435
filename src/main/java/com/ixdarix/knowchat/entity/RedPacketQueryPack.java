/*
 * Builds the red-packet query for one call: the port URL plus an XML body with the member and call
 * IDs, shaped like the money request but under its own action.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 查询并领取通话后的红包
 */
public class RedPacketQueryPack {

	public final String memberId;
	public final String callId;

	public RedPacketQueryPack(String memberId, String callId) {
		this.memberId = memberId;
		this.callId = callId;
	}

	public String requestUrl() {
		return PackXml.portUrl("RedPacketQuery");
	}

	public String requestXml() {
		return PackXml.xml("RedPacketQueryOnPack", "MemberID", memberId, "CallID", callId);
	}
}
