/*
 * Builds a Picture for a carousel, storing the clip URL as its path and the description in its
 * location field.
 */
package com.ixdarix.knowchat.controller;

import com.ixdarix.knowchat.entity.Picture;

/** 知聊详情页的小工具：把片段地址和说明做成轮播用的 Picture */
public class ChatDetailController {

	public Picture buildPicture(String url, String desc) {
		Picture picture = new Picture();
		picture.setPath(url);
		picture.setLocation(desc);
		return picture;
	}
}
