/*
 * Reverts a service switch when a price choice is abandoned. For the video or audio flag whose
 * switch is tagged open, it calls switchLayout and records Forbid in both mPulishInfo and
 * publishData.
 */
package com.ixdarix.knowchat.fragment;

import android.view.View;

/** 价格框“取消”：由打开开关引出的，这项服务退回关闭 */
class HangUpCancelListener implements View.OnClickListener {

	private final AddPublish activity;
	private final boolean fromSwitch;
	private final int priceFlag;

	HangUpCancelListener(AddPublish activity, boolean fromSwitch, int priceFlag) {
		this.activity = activity;
		this.fromSwitch = fromSwitch;
		this.priceFlag = priceFlag;
	}

	@Override
	public void onClick(View v) {
		// Cancelling a price change that did not come from a switch leaves everything unchanged.
		if (!fromSwitch) {
			return;
		}
		// A switch not tagged open is never passed to switchLayout, and any other priceFlag does
		// nothing.
		if (priceFlag == activity.VIDEO && "open".equals(activity.Switch_video.getTag())) {
			activity.switchLayout(activity.Switch_video, activity.video_statusTv, activity.ed_video_txt, activity.measure_video, activity.video_layout);
			activity.mPulishInfo.videoAllow = "Forbid";
			activity.publishData.put("video", "Forbid");
		} else if (priceFlag == activity.AUID && "open".equals(activity.Switch_audio.getTag())) {
			activity.switchLayout(activity.Switch_audio, activity.audio_statusTv, activity.ed_audio_txt, activity.measure_audio, activity.audio_layout);
			activity.mPulishInfo.audioAllow = "Forbid";
			activity.publishData.put("audio", "Forbid");
		}
	}
}
