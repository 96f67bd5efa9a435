/*
 * Holds the details of one paid image so that, when its registration reply arrives,
 * PaidMediaMessage can check the reply and send the image message. The activity, paths, message
 * id, addresser and send time are fixed at construction.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;

/**
 * 付费图片登记的应答：通过后发出付费图片消息（小图附宽高，大图）
 */
class ImageUploadSuccessListener implements Response.Listener<String> {

	private final FriendChatActivity activity;
	private final String smallPath;
	private final String imageInfo;
	private final String largePath;
	private final String messageId;
	private final String addresser;
	private final String sendTime;

	ImageUploadSuccessListener(FriendChatActivity activity, String smallPath, String imageInfo, String largePath,
			String messageId, String addresser, String sendTime) {
		this.activity = activity;
		this.smallPath = smallPath;
		this.imageInfo = imageInfo;
		this.largePath = largePath;
		this.messageId = messageId;
		this.addresser = addresser;
		this.sendTime = sendTime;
	}

	@Override
	public void onResponse(String response) {
		// The small image path carries the size info as a query string, e.g. "s.jpg" with info "x"
		// gives "s.jpg?x". The two name/value pairs become the UrlImage1 and UrlImage2 elements
		// ahead of the price.
		PaidMediaMessage.send(activity, response, "Image", messageId, addresser, sendTime,
				"UrlImage1", smallPath + "?" + imageInfo, "UrlImage2", largePath);
	}
}
