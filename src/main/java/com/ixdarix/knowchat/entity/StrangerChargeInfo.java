/*
 * Reads the member's stranger-message charge setting from a reply. parse maps the XML once through
 * PackXml.fields and copies the flag, charge type, price and record ids.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 本人对陌生人消息的收费设置："Charge" 收费或 "Free" 免费、价格，以及设置记录的编号与所属会员
 */
public class StrangerChargeInfo {

	public String returnFlag = "";
	public String chargeType = "";
	public String price = "";
	public String recordID = "";
	public String recordOwnerID = "";

	/**
	 * Missing tags become empty strings, so a reply without ChargeType gives an empty chargeType
	 * rather than null.
	 */
	public static StrangerChargeInfo parse(String xml) {
		Map<String, String> f = PackXml.fields(xml);
		StrangerChargeInfo info = new StrangerChargeInfo();
		info.returnFlag = f.getOrDefault("ReturnFlag", "");
		info.chargeType = f.getOrDefault("ChargeType", "");
		info.price = f.getOrDefault("Price", "");
		info.recordID = f.getOrDefault("RecordID", "");
		info.recordOwnerID = f.getOrDefault("RecordOwnerID", "");
		return info;
	}
}
