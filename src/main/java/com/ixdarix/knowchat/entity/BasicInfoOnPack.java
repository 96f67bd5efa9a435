/*
 * Request for a member's basic profile that names both the profile owner and the visitor.
 */
package com.ixdarix.knowchat.entity;

/**
 * 个人主页（老版）的基本资料请求：主页的会员与看主页的本人；应答由 BasicInfoToPack.parse 读出
 */
public class BasicInfoOnPack extends PortPack {

	/**
	 * The profile owner is sent as MemberID and the viewer as VisitorID.
	 */
	public BasicInfoOnPack(String personId, String memberId) {
		super("MemberBasicInfoQuery", "MemberID", personId, "VisitorID", memberId);
	}
}
