/*
 * After a photo report is accepted, shows a success toast and, like a rating, marks the photo
 * message read and refreshes the photo pager on whichever screen the listener was built for.
 */
package com.melrarel.ui.friend.audio;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 照片举报已送达：提示，照片标为已读并刷新照片页
 */
class ReportSuccessListener implements Response.Listener<Object> {

	private AudioDialActivity dial;
	private AudioPickerCallingActivity picker;
	private final String messageId;

	ReportSuccessListener(AudioDialActivity dial, String messageId) {
		this.dial = dial;
		this.messageId = messageId;
	}

	ReportSuccessListener(AudioPickerCallingActivity picker, String messageId) {
		this.picker = picker;
		this.messageId = messageId;
	}

	@Override
	public void onResponse(Object response) {
		ToastUtils.show(dial != null ? dial : picker, "举报成功");
		// Reuses markRead, so a reported photo gets state "2" exactly as a rated one does.
		CommentSuccessListener.markRead(dial, picker, messageId);
	}
}
