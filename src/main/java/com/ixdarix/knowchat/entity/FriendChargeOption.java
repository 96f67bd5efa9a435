/*
 * Reads a query reply for the charge settings toward one friend into plain string fields; flags
 * and prices stay as text.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 对某位好友的收费设置：各项 "Charge" 收费或 "Free" 免费，价格为聊币
 */
public class FriendChargeOption {

	public String returnFlag = "";
	public String chargeOptionID = "";
	public String videoChargeFlag = "";
	public String videoPrice = "";
	public String audioChargeFlag = "";
	public String audioPrice = "";
	public String messageChargeFlag = "";
	public String messagePrice = "";

	/** 读查询应答 */
	public static FriendChargeOption parse(String xml) {
		Map<String, String> f = PackXml.fields(xml);
		FriendChargeOption option = new FriendChargeOption();
		// Every absent element becomes "", so a reply without ReturnFlag still gives an object
		// with all fields empty instead of null; unlike EvaluateModifyPack.parse, failure shows
		// only as an empty returnFlag.
		option.returnFlag = f.getOrDefault("ReturnFlag", "");
		option.chargeOptionID = f.getOrDefault("ChargeOptionID", "");
		option.videoChargeFlag = f.getOrDefault("VideoChargeFlag", "");
		option.videoPrice = f.getOrDefault("VideoPrice", "");
		option.audioChargeFlag = f.getOrDefault("AudioChargeFlag", "");
		option.audioPrice = f.getOrDefault("AudioPrice", "");
		option.messageChargeFlag = f.getOrDefault("MessageChargeFlag", "");
		option.messagePrice = f.getOrDefault("MessagePrice", "");
		return option;
	}
}
