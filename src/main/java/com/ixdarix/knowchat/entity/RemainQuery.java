/*
 * Passes the balance query action and the member ID pair to PortPack.
 */
package com.ixdarix.knowchat.entity;

/**
 * 查询会员的聊币余额（应答 AccountBalanceTotal）
 */
public class RemainQuery extends PortPack {

	public RemainQuery(String memberId) {
		super("MyBalanceQuery", "MemberID", memberId);
	}
}
