/*
 * Builds the MemberIncivilizationQuery request and passes the intended action as HandleType.
 */
package com.ixdarix.knowchat.entity;

/** 发布（Increase）或修改（Modify）知聊前查本人有无不文明处罚 */
public class IncivilizationQuery extends PortPack {

	public IncivilizationQuery(String memberID, String handleType) {
		super("MemberIncivilizationQuery", "MemberID", memberID, "HandleType", handleType);
	}
}
