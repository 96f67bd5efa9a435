/*
 * Handles the reply to the pre-publish check. On success it starts publishing; otherwise it trims
 * the message and shows it in a dialog, with a flag that is set when the code contains
 * Incivilization_Forbid.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ResultInfo;

/** 发布前的不文明检测：没有处罚就开始上传发布，有则弹框说明（禁止发布时带条例链接） */
class CallTimerTask implements Response.Listener<String> {

	private final AddPublish activity;

	CallTimerTask(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		ResultInfo info = ResultInfo.parse(response);
		if (info.isSuccess()) {
			activity.startPublishing();
			return;
		}
		String content = info.message;
		int begin = content.indexOf('$');
		int end = content.lastIndexOf('$');
		// Keeps the text between the first and last $: "a$b c$d" gives "b c". With fewer than two
		// $ signs the whole message is shown.
		if (begin >= 0 && end > begin) {
			content = content.substring(begin + 1, end);
		}
		activity.showIncivilizationDialog(content, info.code.contains("Incivilization_Forbid"));
	}
}
