/*
 * Sends one MemberID to the PersonHomeInfoQuery port through PortPack. pickerInfoUrl and
 * pickerInfoXml just return getUrl and getBody.
 */
package com.ixdarix.knowchat.entity;

/**
 * 查询一位会员（接听方、对方）的资料：昵称、头像等，应答同个人主页资料
 */
public class PickerInfoPack extends PortPack {

	public PickerInfoPack(String memberId) {
		super("PersonHomeInfoQuery", "MemberID", memberId);
	}

	public String pickerInfoUrl() {
		return getUrl();
	}

	public String pickerInfoXml() {
		return getBody();
	}
}
