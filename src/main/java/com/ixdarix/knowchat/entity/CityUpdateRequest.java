/*
 * Sends member and city ids to MemberCityUpdate through PortPack.
 */
package com.ixdarix.knowchat.entity;

/** 登记本人所在城市（地区编号） */
public class CityUpdateRequest extends PortPack {

	public CityUpdateRequest(String memberID, String cityID) {
		super("MemberCityUpdate", "MemberID", memberID, "CityID", cityID);
	}
}
