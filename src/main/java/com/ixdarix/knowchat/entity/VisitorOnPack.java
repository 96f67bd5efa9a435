/*
 * Builds the MemberVisitorBrowse request, sending personId under MemberID and memberId under
 * VisitorID.
 */
package com.ixdarix.knowchat.entity;

/**
 * 个人主页（老版）的来访者请求：来访者数与最近的来访者
 */
public class VisitorOnPack extends PortPack {

	public VisitorOnPack(String personId, String memberId) {
		super("MemberVisitorBrowse", "MemberID", personId, "VisitorID", memberId);
	}
}
