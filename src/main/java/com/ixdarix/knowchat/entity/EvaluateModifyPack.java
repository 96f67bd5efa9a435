/*
 * Builds the request that sets a call's evaluation and reads its reply: fill the public fields,
 * send modifyXml to modifyUrl, then pass the reply text to parse, which fills only returnFlag and
 * returnText.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 陪聊通话接听方给拨打方的标签：文明（Civilization）或不文明举报（Incivilization，附录音地址）；
 * handleFlag "3" 直接提交，"2" 确认举报并附录音
 */
public class EvaluateModifyPack {

	public String callId = "";
	public String handleFlag = "";
	public String evaluateFlag = "";
	public String recordUrl = "";
	public String returnFlag = "";
	public String returnText = "";

	public String modifyUrl() {
		return PackXml.portUrl("DialerEvaluateModify");
	}

	public String modifyXml() {
		return PackXml.xml("DialerEvaluateModifyOnPack", "CallID", callId, "HandleFlag", handleFlag,
				"EvaluateFlag", evaluateFlag, "RecordUrl", recordUrl);
	}

	/** 应答；不是应答报文时为 null */
	public static EvaluateModifyPack parse(String xml) {
		Map<String, String> f = PackXml.fields(xml);
		// A reply without a ReturnFlag element counts as no reply, so callers must check for null
		// before reading the flag.
		if (!f.containsKey("ReturnFlag")) {
			return null;
		}
		EvaluateModifyPack pack = new EvaluateModifyPack();
		pack.returnFlag = f.get("ReturnFlag");
		pack.returnText = f.getOrDefault("ReturnText", "");
		return pack;
	}
}
