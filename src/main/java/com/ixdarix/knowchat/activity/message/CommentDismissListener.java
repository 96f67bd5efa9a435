/*
 * Volley listener built with everything a paid video message needs. On a reply it passes the raw
 * response and those values to PaidMediaMessage.send, tagged as a video.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;

/**
 * 付费视频登记的应答：通过后发出付费视频消息（封面附宽高，视频）
 */
class CommentDismissListener implements Response.Listener<String> {

	private final FriendChatActivity activity;
	private final String imagePath;
	private final String imageInfo;
	private final String videoPath;
	private final String messageId;
	private final String addresser;
	private final String sendTime;

	CommentDismissListener(FriendChatActivity activity, String imagePath, String imageInfo, String videoPath,
			String messageId, String addresser, String sendTime) {
		this.activity = activity;
		this.imagePath = imagePath;
		this.imageInfo = imageInfo;
		this.videoPath = videoPath;
		this.messageId = messageId;
		this.addresser = addresser;
		this.sendTime = sendTime;
	}

	@Override
	public void onResponse(String response) {
		// The cover value is one string: the image path, then "?", then imageInfo. The video path
		// goes unchanged under UrlVideo.
		PaidMediaMessage.send(activity, response, "Video", messageId, addresser, sendTime,
				"UrlImage", imagePath + "?" + imageInfo, "UrlVideo", videoPath);
	}
}
