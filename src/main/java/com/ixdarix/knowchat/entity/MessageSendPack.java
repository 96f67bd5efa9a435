/*
 * Groups an in-call message with its sender id, its type and two image URLs.
 */
package com.ixdarix.knowchat.entity;

/**
 * 通话中发出的一条消息（礼物、照片）：发送人、消息本身与照片的缩略图/原图
 */
public class MessageSendPack {

	public KnowMessage message;
	public String memberId = "";
	public String messageType = "";
	public String urlImage1 = "";
	public String urlImage2 = "";
}
