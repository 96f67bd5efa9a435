/*
 * Parses the common reply flag and text, leaving absent fields as empty strings.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/** 一个应答的结果：code 为 ReturnFlag（#SUCCESS# 或 #FAILURE#$原因$），message 为 ReturnText */
public class ResultInfo {

	public String code = "";
	public String message = "";

	public static ResultInfo parse(String xml) {
		Map<String, String> f = PackXml.fields(xml);
		ResultInfo info = new ResultInfo();
		info.code = f.getOrDefault("ReturnFlag", "");
		info.message = f.getOrDefault("ReturnText", "");
		return info;
	}

	public boolean isSuccess() {
		// Prefix test: #SUCCESS# with any suffix is success, and an empty code is not.
		return code.startsWith("#SUCCESS#");
	}
}
