/*
 * Reads the old profile summary response. dynamicList gets the content only when DynamicTime is
 * non-empty, so its size of 0 or 1 shows whether a latest post exists, even when that post's text
 * is empty.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人主页（老版）的动态应答：动态数与最新一条的文字、图片、时间；dynamicList 为最新一条（没有动态时为空）
 */
public class DynamicToPack {

	public String returnFlag = "";
	public String dynamicSum = "";
	public String content = "";
	public String image = "";
	public String time = "";
	public final List<String> dynamicList = new ArrayList<>();

	public static DynamicToPack parse(String xml) {
		Map<String, String> f = PackXml.fields(xml);
		DynamicToPack pack = new DynamicToPack();
		pack.returnFlag = f.getOrDefault("ReturnFlag", "");
		// Unlike the other fields, a missing count defaults to "0", not "".
		pack.dynamicSum = f.getOrDefault("DynamicSum", "0");
		pack.content = f.getOrDefault("DynamicContent", "");
		pack.image = f.getOrDefault("DynamicImage", "");
		pack.time = f.getOrDefault("DynamicTime", "");
		if (!pack.time.isEmpty()) {
			pack.dynamicList.add(pack.content);
		}
		return pack;
	}

	public boolean isSuccess() {
		// A missing flag is "" and gives false. Any text after the prefix is ignored.
		return returnFlag.startsWith("#SUCCESS#");
	}
}
