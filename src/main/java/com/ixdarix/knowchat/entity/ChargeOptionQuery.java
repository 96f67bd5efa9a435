/*
 * Hands the FriendChargeOptionQuery port name and the member and friend ids to PortPack, which
 * builds the request.
 */
package com.ixdarix.knowchat.entity;

/**
 * 查询一位会员对某位好友的收费设置（视频、语音、消息是否收费及价格）；应答由 FriendChargeOption.parse 读出
 */
public class ChargeOptionQuery extends PortPack {

	public ChargeOptionQuery(String memberId, String friendId) {
		super("FriendChargeOptionQuery", "MemberID", memberId, "FriendID", friendId);
	}
}
