/*
 * Handles a notification tap. If a Linphone call is in progress or an outgoing dial is pending, it
 * brings back the matching call screen. Otherwise it opens FragmentMainActivity and sets
 * MessagePopActivity.POP. startCallActivity chooses the screen from the call's video state and
 * direction, or from CallState.status when there is no current call.
 */
package com.ixdarix.knowchat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrarel.LinphoneManager;
import com.melrarel.ui.IncomingReceivedActivity;
import com.melrarel.ui.friend.audio.AudioDialActivity;
import com.melrarel.ui.friend.audio.AudioPickerCallingActivity;
import com.melrarel.ui.friend.video.VideoDialActivity;
import com.melrarel.ui.cacall.video.VideoAcquireCallingActivity;
import com.ixdarix.knowchat.call.CallState;
import com.ixdarix.knowchat.fragment.FragmentMainActivity;
import com.ixdarix.knowchat.utils.StringUtils;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

/**
 * 消息通知处理 Receiver
 */
public class NotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LinphoneCore linphoneCore = LinphoneManager.getCoreOrNull();
		// getCoreOrNull can return null, and then the main screen is opened.
		if (linphoneCore != null
				&& (linphoneCore.getCurrentCall() != null || StringUtils
						.isNotEmpty(CallState.dialCallId))) {
			startCallActivity(context, linphoneCore.getCurrentCall());
		} else {
			Intent intentp = new Intent(context, FragmentMainActivity.class);
			// NEW_TASK is required because the activity is started from a receiver context, not an
			// activity.
			intentp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentp);
			MessagePopActivity.POP = true;
		}
	}

	private void startCallActivity(Context context, LinphoneCall call) {
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (call != null) {
				// The call is treated as video if either the local current parameters or the
				// remote parameters enable video.
				if (call.getCurrentParamsCopy().getVideoEnabled()
						|| (call.getRemoteParams().getVideoEnabled())) {
					// Outgoing calls go to the calling screens (VideoAcquireCallingActivity or
					// AudioPickerCallingActivity); other calls go to the dial screens.
					if (call.getDirection() == CallDirection.Outgoing) {
						intent.setClass(context,
								VideoAcquireCallingActivity.class);
					} else {
						intent.setClass(context, VideoDialActivity.class);
					}
				} else {
					if (call.getDirection() == CallDirection.Outgoing) {
						intent.setClass(context,
								AudioPickerCallingActivity.class);
					} else {
						intent.setClass(context, AudioDialActivity.class);
					}
				}
			} else {
				// With no current call, status "0" returns to VideoDialActivity if it exists and
				// otherwise to AudioDialActivity. Status "1" chooses IncomingReceivedActivity only
				// if it exists. In any other case the intent gets no target class.
				if (StringUtils.isEqual(CallState.status, "0")) {
					if (VideoDialActivity.isInstanciated()) {
						intent.setClass(context, VideoDialActivity.class);
					} else {
						intent.setClass(context, AudioDialActivity.class);
					}
				} else if ((StringUtils.isEqual(CallState.status, "1"))
						&& (IncomingReceivedActivity.isInstanciated())) {
					intent.setClass(context, IncomingReceivedActivity.class);
				}
			}
			// Any exception from reading the call or starting the activity is discarded.
			context.startActivity(intent);
		} catch (Exception e) {}
	}
}
