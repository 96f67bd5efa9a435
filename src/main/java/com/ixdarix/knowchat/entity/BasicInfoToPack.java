/*
 * Reads a basic-info reply into string fields and defaults each missing value to "". Counts such
 * as fansSum and giftSum stay as text, and isSuccess checks the flag without parsing anything
 * else.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 个人主页（老版）的基本资料应答：资料、粉丝与礼物数，以及本人与对方的关注、拉黑关系（AttentionRelation 的值）
 */
public class BasicInfoToPack {

	public String returnFlag = "";
	public String nickname = "";
	public String userIcon = "";
	public String gender = "";
	public String age = "";
	public String area = "";
	public String signature = "";
	public String creditGrade = "";
	public String imageAuthentication = "";
	public String fansSum = "";
	public String giftSum = "";
	public String attentionRelation = "";
	public String blackRelation = "";

	public static BasicInfoToPack parse(String xml) {
		Map<String, String> f = PackXml.fields(xml);
		BasicInfoToPack pack = new BasicInfoToPack();
		pack.returnFlag = f.getOrDefault("ReturnFlag", "");
		pack.nickname = f.getOrDefault("Nickname", "");
		// Some fields use different reply names: IconImage fills userIcon and SelfIntroduce fills
		// signature.
		pack.userIcon = f.getOrDefault("IconImage", "");
		pack.gender = f.getOrDefault("Gender", "");
		pack.age = f.getOrDefault("Age", "");
		pack.area = f.getOrDefault("Area", "");
		pack.signature = f.getOrDefault("SelfIntroduce", "");
		pack.creditGrade = f.getOrDefault("CreditGrade", "");
		pack.imageAuthentication = f.getOrDefault("ImageAuthentication", "");
		pack.fansSum = f.getOrDefault("FansSum", "");
		pack.giftSum = f.getOrDefault("GiftSum", "");
		pack.attentionRelation = f.getOrDefault("AttentionRelation", "");
		pack.blackRelation = f.getOrDefault("BlackRelation", "");
		return pack;
	}

	public boolean isSuccess() {
		// True only when ReturnFlag starts with #SUCCESS#; a reply without the flag leaves "" and
		// so gives false.
		return returnFlag.startsWith("#SUCCESS#");
	}
}
