/*
 * Cancel button of the release screen's price dialog. It acts only when the dialog was opened by
 * turning a switch on and the video switch is still tagged "open". In that case it flips the video
 * row back and records "Forbid" for video in publishData. Opened any other way, cancel changes
 * nothing.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.view.View;

/** 价格框“取消”：由打开开关引出的，开关退回关闭 */
class CancelClickListener implements View.OnClickListener {

	private final ReleaseContentActivity activity;
	private final boolean fromSwitch;

	CancelClickListener(ReleaseContentActivity activity, boolean fromSwitch, int flag) {
		this.activity = activity;
		this.fromSwitch = fromSwitch;
	}

	@Override
	public void onClick(View v) {
		if (fromSwitch && "open".equals(activity.Switch_video.getTag())) {
			activity.switchLayout(activity.Switch_video, activity.video_statusTv, activity.ed_video_txt,
					activity.measure_video, activity.video_layout, activity.arrow_icon_video);
			activity.publishData.put("video", "Forbid");
		}
	}
}
