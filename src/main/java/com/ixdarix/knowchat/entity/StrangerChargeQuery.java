/*
 * Builds the StrangerChargeQuery request by handing the port name and the MemberID pair to
 * PortPack.
 */
package com.ixdarix.knowchat.entity;

/**
 * 查询本人对陌生人消息的收费设置；应答由 StrangerChargeInfo.parse 读出
 */
public class StrangerChargeQuery extends PortPack {

	public StrangerChargeQuery(String memberId) {
		super("StrangerChargeQuery", "MemberID", memberId);
	}
}
