/*
 * Applies a fetched chat detail when editing. On success the fields go to the screen and to
 * mPulishInfo, and a WriteLocalTask runs on a new thread. On failure the progress dialog closes
 * and returnText is shown as a toast.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ProvideChatDetail;
import com.ixdarix.knowchat.utils.ToastUtils;

/** 编辑时取回的知聊详情：文字、价格与开关填到页面和待发的报文，片段在后台转成待发布项 */
class CommentNegativeListener implements Response.Listener<String> {

	private final AddPublish activity;

	CommentNegativeListener(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		ProvideChatDetail detail = ProvideChatDetail.parse(response);
		if (!detail.isSuccess()) {
			activity.mProgressDialog.dismiss();
			ToastUtils.show(activity, detail.returnText);
			return;
		}
		activity.initReleaseUiByNetData(detail);
		activity.mPulishInfo.introduce = detail.introduce;
		activity.mPulishInfo.audioPrice = detail.audioPrice;
		activity.mPulishInfo.videoPrice = detail.videoPrice;
		activity.mPulishInfo.audioAllow = detail.audioAllow;
		activity.mPulishInfo.videoAllow = detail.videoAllow;
		// A plain Thread runs WriteLocalTask off the main thread, so that task must not touch
		// views directly.
		new Thread(activity.new WriteLocalTask(detail)).start();
	}
}
