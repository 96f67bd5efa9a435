/*
 * Single-value query to MemberCallAvailable for one member.
 */
package com.ixdarix.knowchat.entity;

/** 查提供者的音视频通话资格 */
public class CallAvailableQuery extends PortPack {

	public CallAvailableQuery(String memberID) {
		super("MemberCallAvailable", "MemberID", memberID);
	}
}
