/*
 * Builds the IncivilizationStateQuery request for the member whose page is shown.
 */
package com.ixdarix.knowchat.entity;

/**
 * 会员的不文明状态请求（被封禁的会员主页显示不友好标识）
 */
public class IncivilizationOnPack extends PortPack {

	public IncivilizationOnPack(String personId) {
		super("IncivilizationStateQuery", "MemberID", personId);
	}
}
