/*
 * Builds the ImageUpload registration request for one member.
 */
package com.ixdarix.knowchat.entity;

/**
 * 发付费图片（或视频）前的登记：应答 ReturnFlag 与发送者付费内容的好评率 PaidAssessmentPercent
 */
public class ImageUploadPack extends PortPack {

	public ImageUploadPack(String memberId) {
		super("ImageUpload", "MemberID", memberId);
	}
}
