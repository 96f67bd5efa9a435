/*
 * Queries the RelationQuery port for the relation between the viewer, sent as MemberID, and
 * another member, sent as BeMemberID.
 */
package com.ixdarix.knowchat.entity;

/**
 * 查询本人与对方的关系（是否关注，即好友或陌生人）
 */
public class AttentionExistQuery extends PortPack {

	/**
	 * Takes the other member first and the viewer second.
	 */
	public AttentionExistQuery(String beMemberId, String memberId) {
		super("RelationQuery", "MemberID", memberId, "BeMemberID", beMemberId);
	}
}
