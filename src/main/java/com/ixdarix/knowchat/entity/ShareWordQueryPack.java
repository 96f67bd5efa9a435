/*
 * Describes one share-wording query for a member and a module code. getUrl gives the
 * ShareWordQuery port address, and getBody passes the pack name with MemberID and WordType
 * name/value pairs to PackXml.xml.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 按模块标识（如 "10001" 邀请、"10003" 通话红包）查询分享文案、地址与图片
 */
public class ShareWordQueryPack {

	public final String memberId;
	public final String wordType;

	public ShareWordQueryPack(String memberId, String wordType) {
		this.memberId = memberId;
		this.wordType = wordType;
	}

	public String getUrl() {
		return PackXml.portUrl("ShareWordQuery");
	}

	public String getBody() {
		return PackXml.xml("ShareWordQueryOnPack", "MemberID", memberId, "WordType", wordType);
	}
}
