package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 会员状态修改（如 "Idle" 空闲）
 */
public class MemberStatusPack {

	public final String memberId;
	public final String status;

	public MemberStatusPack(String memberId, String status) {
		this.memberId = memberId;
		this.status = status;
	}

	public String getUrl() {
		return PackXml.portUrl("MemberStatusModify");
	}

	public String toXml() {
		return PackXml.xml("MemberStatusModifyOnPack", "MemberID", memberId, "Status", status);
	}
}
