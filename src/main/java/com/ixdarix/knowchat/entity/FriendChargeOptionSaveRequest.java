/*
 * Saves the charge settings toward one friend, keyed by the two member IDs rather than a charge
 * option ID; the flag and price fields come from ChargeOptionSave and must be set by the caller
 * before getBody.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 保存本人对某位好友的收费设置（按本人与好友的编号，查询未返回时也能保存）
 */
public class FriendChargeOptionSaveRequest extends ChargeOptionSave {

	private final String memberID;
	private final String friendID;

	public FriendChargeOptionSaveRequest(String memberID, String friendID) {
		super("");
		this.memberID = memberID;
		this.friendID = friendID;
	}

	public String getUrl() {
		return getRequestUrl();
	}

	public String getBody() {
		return PackXml.xml("FriendChargeOptionSaveOnPack", "MemberID", memberID, "FriendID", friendID,
				"VideoChargeFlag", videoChargeFlag, "VideoPrice", videoPrice, "AudioChargeFlag", audioChargeFlag,
				"AudioPrice", audioPrice, "MessageChargeFlag", messageChargeFlag, "MessagePrice", messagePrice);
	}
}
