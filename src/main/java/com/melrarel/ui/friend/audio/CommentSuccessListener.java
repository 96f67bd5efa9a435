/*
 * After a paid photo rating is accepted, shows a success toast, marks the photo message read in
 * the owning screen's picMsgList and redraws the photo pager. The static markRead does the marking
 * and refreshing, and ReportSuccessListener also uses it.
 */
package com.melrarel.ui.friend.audio;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.List;

/**
 * 付费照片评价已送达：照片标为已读（"2"）并刷新照片页
 */
class CommentSuccessListener implements Response.Listener<Object> {

	private AudioDialActivity dial;
	private AudioPickerCallingActivity picker;
	private final String messageId;

	CommentSuccessListener(AudioDialActivity dial, String comment, String messageId) {
		this.dial = dial;
		this.messageId = messageId;
	}

	CommentSuccessListener(AudioPickerCallingActivity picker, String messageId, String comment) {
		this.picker = picker;
		this.messageId = messageId;
	}

	@Override
	public void onResponse(Object response) {
		ToastUtils.show(dial != null ? dial : picker, "评价成功");
		markRead(dial, picker, messageId);
	}

	/** 照片标为已读并刷新照片页 */
	static void markRead(AudioDialActivity dial, AudioPickerCallingActivity picker, String messageId) {
		// Takes the list from dial when it is set, otherwise from picker; the loop stops at the
		// first message with a matching id, so later duplicates keep their state.
		List<KnowMessage> list = dial != null ? dial.picMsgList : picker.picMsgList;
		for (KnowMessage km : list) {
			if (km.messageId.equals(messageId)) {
				km.state = "2";
				break;
			}
		}
		// The pager is refreshed even when no message matched and nothing was marked.
		if (dial != null) {
			dial.refershPicMsgData();
		} else {
			picker.refershPicMsgData();
		}
	}
}
