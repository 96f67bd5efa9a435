/*
 * Follows the same flow as the refund eligibility check, but for another call type: request fields
 * default to empty strings, the body is rooted at RefundVerifyOnPack, and parse returns a fresh
 * instance or null.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 陪聊通话退款资格验证：应答 returnFlag 为 #SUCCESS#、#FAILURE#、#FAILURE#$IncivilizationUser$ 或
 * #FAILURE#$原因$（returnText 形如 #FAILURE#$说明$）
 */
public class RefundVerifyPack {

	public String callId = "";
	public String dialer = "";
	public String picker = "";
	public String returnFlag = "";
	public String returnText = "";

	public String refundVerifyUrl() {
		return PackXml.portUrl("RefundVerify");
	}

	public String refundVerifyXml() {
		return PackXml.xml("RefundVerifyOnPack", "CallID", callId, "Dialer", dialer, "Picker", picker);
	}

	/** 应答；不是应答报文时为 null */
	public static RefundVerifyPack parse(String xml) {
		Map<String, String> f = PackXml.fields(xml);
		if (!f.containsKey("ReturnFlag")) {
			return null;
		}
		RefundVerifyPack pack = new RefundVerifyPack();
		// returnFlag is stored exactly as sent; for example, #FAILURE#$IncivilizationUser$ stays
		// whole for callers to match.
		pack.returnFlag = f.get("ReturnFlag");
		pack.returnText = f.getOrDefault("ReturnText", "");
		return pack;
	}
}
