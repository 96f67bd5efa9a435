/*
 * Linphone core listener for the incoming screen. On Connected it clears the notification flag,
 * opens the video or audio calling screen according to requestVideo, and finishes. On CallEnd or
 * Error it stops ringing and closes the screen. Events that arrive after the activity has begun
 * finishing are ignored.
 */
package com.melrarel.ui;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * 来电的 Linphone 状态：接通后打开语音或视频接听界面；接通前来电结束（拨打方取消）则关闭来电界面
 */
class CoreListener extends LinphoneCoreListenerBase {

	private final IncomingReceivedActivity activity;

	CoreListener(IncomingReceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
		if (activity.isFinishing()) {
			return;
		}
		if (state == LinphoneCall.State.Connected) {
			activity.isSendNotification = false;
			if (activity.requestVideo) {
				activity.startVideoCallingActivity(call);
			} else {
				activity.startAudioCallingActivity(call);
			}
			activity.finish();
		} else if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error) {
			activity.stopRinging();
			activity.dialerHangup();
		}
	}
}
