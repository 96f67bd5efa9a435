/*
 * Passes the port name and its pairs to PortPack, with personId sent as MemberID and memberId as
 * VisitorID.
 */
package com.ixdarix.knowchat.entity;

/**
 * 个人主页（老版）的动态请求：动态数与最新一条；应答由 DynamicToPack.parse 读出
 */
public class DynamicOnPack extends PortPack {

	public DynamicOnPack(String personId, String memberId) {
		super("DynamicSummaryQuery", "MemberID", personId, "VisitorID", memberId);
	}
}
