/*
 * Plain holder for the parsed fields of a message body, covering text, image, audio, video, gift
 * and call data. Every field starts as "", so a message type without a given field leaves it empty
 * rather than null.
 */
package com.ixdarix.knowchat.entity;

/**
 * 消息体（JSON）的内容：文字、图片、语音、视频、礼物、通话相关的字段；没有的为 ""
 */
public class MessageBody {

	public String messageId = "";
	public String relatedId = "";
	public String senderName = "";
	public String text = "";
	public String waitingText = "";
	public String urlImage = "";
	public String image1 = "";
	public String image2 = "";
	public String imagePrice = "";
	public String urlAudio = "";
	public String audioSize = "";
	public String urlVideo = "";
	public String price = "";
	public String receipt = "";
	public String paidAssessmentPercent = "";
	public String portType = "";
	public String portTypeId = "";
	public String callId = "";
	public String giftId = "";
	public String giftName = "";
	public String giftPrice = "";
	public String giftCount = "";
	public String giftCoins = "";
	public String coinAmount = "";
}
