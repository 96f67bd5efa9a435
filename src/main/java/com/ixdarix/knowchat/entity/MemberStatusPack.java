/*
 * Passes the MemberStatusModify port and its MemberID and Status name-value pairs up to PortPack,
 * and also keeps both values as fields.
 */
package com.ixdarix.knowchat.entity;

/**
 * 会员状态修改（如 "Idle" 空闲）
 */
public class MemberStatusPack extends PortPack {

	public final String memberId;
	public final String status;

	public MemberStatusPack(String memberId, String status) {
		super("MemberStatusModify", "MemberID", memberId, "Status", status);
		this.memberId = memberId;
		this.status = status;
	}
}
