/*
 * Builds the MemberBlacklistIncrease request with the member as MemberID and the blocked person as
 * BeMemberID.
 */
package com.ixdarix.knowchat.entity;

/**
 * 把对方加入本人的黑名单
 */
public class IncreaseBlacklistRequest extends PortPack {

	public IncreaseBlacklistRequest(String memberId, String beMemberId) {
		super("MemberBlacklistIncrease", "MemberID", memberId, "BeMemberID", beMemberId);
	}
}
