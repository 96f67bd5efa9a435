/*
 * Parses a chat detail reply into flat string fields, each "" when its tag is absent. Most tags
 * map one-to-one, except that ChatID fills provideChatID and MemberID fills providerID. AudioAllow
 * and VideoAllow each fill two fields. One loop resolves the eight clips into an image URL and a
 * video URL per slot, and these are then copied into the picture, image and video fields.
 * isSuccess accepts any returnFlag that begins with #SUCCESS#.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 一条知聊的详情（ProvideChatDetailToPack）：提供者资料、状态、价格、计数与 8 个片段。
 * 片段 i 的 ClipiUrl 是图片或视频，视频另有 ClipiThumbUrl：详情页看 picturei（图，视频取其缩略图），
 * 修改页看 imagei（同 picturei）与 videoi（视频地址）；音视频开关 Allow/Forbid 也以两种名字读
 */
public class ProvideChatDetail {

	public String returnFlag = "", returnText = "";
	public String provideChatID = "", providerID = "", nickName = "", iconImage = "", gender = "", age = "";
	public String city = "", distance = "", level = "", onlineStatus = "", chatStatus = "", auditStatus = "";
	public String callPickedRate = "", callEvaluateMark = "", praiseCount = "", attentionCount = "", introduce = "";
	public String audioPrice = "", videoPrice = "", audioAllow = "", videoAllow = "", audioStatus = "", videoStatus = "";
	public String picture1 = "", picture2 = "", picture3 = "", picture4 = "", picture5 = "", picture6 = "", picture7 = "", picture8 = "";
	public String picture1Desc = "", picture2Desc = "", picture3Desc = "", picture4Desc = "", picture5Desc = "", picture6Desc = "", picture7Desc = "", picture8Desc = "";
	public String image1 = "", image2 = "", image3 = "", image4 = "", image5 = "", image6 = "", image7 = "", image8 = "";
	public String video1 = "", video2 = "", video3 = "", video4 = "", video5 = "", video6 = "", video7 = "", video8 = "";

	public boolean isSuccess() {
		return returnFlag.startsWith("#SUCCESS#");
	}

	public static ProvideChatDetail parse(String xml) {
		Map<String, String> f = PackXml.fields(xml);
		ProvideChatDetail d = new ProvideChatDetail();
		d.returnFlag = f.getOrDefault("ReturnFlag", "");
		d.returnText = f.getOrDefault("ReturnText", "");
		d.provideChatID = f.getOrDefault("ChatID", "");
		d.providerID = f.getOrDefault("MemberID", "");
		d.nickName = f.getOrDefault("NickName", "");
		d.iconImage = f.getOrDefault("IconImage", "");
		d.gender = f.getOrDefault("Gender", "");
		d.age = f.getOrDefault("Age", "");
		d.city = f.getOrDefault("City", "");
		d.distance = f.getOrDefault("Distance", "");
		d.level = f.getOrDefault("Level", "");
		d.onlineStatus = f.getOrDefault("OnlineStatus", "");
		d.chatStatus = f.getOrDefault("ChatStatus", "");
		d.auditStatus = f.getOrDefault("AuditStatus", "");
		d.callPickedRate = f.getOrDefault("CallPickedRate", "");
		d.callEvaluateMark = f.getOrDefault("CallEvaluateMark", "");
		d.praiseCount = f.getOrDefault("PraiseCount", "");
		d.attentionCount = f.getOrDefault("AttentionCount", "");
		d.introduce = f.getOrDefault("Introduce", "");
		d.audioPrice = f.getOrDefault("AudioPrice", "");
		d.videoPrice = f.getOrDefault("VideoPrice", "");
		// The chained assignment gives audioStatus and audioAllow the same AudioAllow value, so
		// screens reading either name see identical text; the next line does the same for video.
		d.audioAllow = d.audioStatus = f.getOrDefault("AudioAllow", "");
		d.videoAllow = d.videoStatus = f.getOrDefault("VideoAllow", "");
		String[] images = new String[8];
		String[] videos = new String[8];
		// Clips are numbered 1 to 8 in the tags but 0 to 7 in the arrays, and a thumb marks a
		// video. Clip2Url v.mp4 with Clip2ThumbUrl t.jpg gives images[1]=t.jpg and
		// videos[1]=v.mp4. Clip3Url p.jpg with no thumb gives images[2]=p.jpg and videos[2]="". An
		// absent clip gives "" in both arrays.
		for (int i = 0; i < 8; i++) {
			String url = f.getOrDefault("Clip" + (i + 1) + "Url", "");
			String thumb = f.getOrDefault("Clip" + (i + 1) + "ThumbUrl", "");
			images[i] = thumb.isEmpty() ? url : thumb;
			videos[i] = thumb.isEmpty() ? "" : url;
		}
		// In each slot the picture and image fields share one value, taken from images[], while
		// the video field takes videos[].
		d.picture1 = d.image1 = images[0]; d.video1 = videos[0];
		d.picture2 = d.image2 = images[1]; d.video2 = videos[1];
		d.picture3 = d.image3 = images[2]; d.video3 = videos[2];
		d.picture4 = d.image4 = images[3]; d.video4 = videos[3];
		d.picture5 = d.image5 = images[4]; d.video5 = videos[4];
		d.picture6 = d.image6 = images[5]; d.video6 = videos[5];
		d.picture7 = d.image7 = images[6]; d.video7 = videos[6];
		d.picture8 = d.image8 = images[7]; d.video8 = videos[7];
		return d;
	}
}
