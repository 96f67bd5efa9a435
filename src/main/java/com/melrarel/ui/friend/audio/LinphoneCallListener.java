/*
 * Tracks the dialing side's Linphone call states: on Connected it swaps in the calling fragment,
 * records CallTalking and starts a one-second call timer. An Error before talking records
 * DialTermination and handles it as a rejection. On CallEnd a talking call records DialHang and
 * ends, while a dial the dialer did not cancel is handled as a rejection. The flags isCallTalking,
 * isCallEnd and isDialerCancle, shared with the activity and ExitDialogPositiveListener, keep each
 * branch from running twice.
 */
package com.melrarel.ui.friend.audio;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

import java.util.Timer;

/**
 * 拨打方的 Linphone 通话状态：对方接听后换到通话面板并开始计时计费，拒接时登记 DialTermination 并提示，挂断时结束本界面
 */
class LinphoneCallListener extends LinphoneCoreListenerBase {

	private final AudioDialActivity activity;

	LinphoneCallListener(AudioDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
		// Callbacks for an activity that is no longer the current instance are dropped, so a
		// closed screen ignores later calls.
		if (AudioDialActivity.instance() != activity) {
			return;
		}
		// Connected is handled once: isCallTalking is set first, so repeated Connected states fall
		// through.
		if (state == LinphoneCall.State.Connected && !activity.isCallTalking && !activity.isCallEnd) {
			activity.isCallTalking = true;
			activity.stopRinging();
			activity.mHandler.removeCallbacks(activity.countRun);
			activity.getSupportFragmentManager().beginTransaction()
					.replace(com.ixdarix.knowchat.R.id.friendaudio_dialer_container, new AudioCallingFragment())
					.commitAllowingStateLoss();
			activity.buildAudioCall("CallTalking");
			activity.timer = new Timer();
			activity.timerTask = new CallTimeTask(activity);
			// CallTimeTask first runs 1 s after connect and then once every second.
			activity.timer.schedule(activity.timerTask, 1000, 1000);
		} else if (state == LinphoneCall.State.Error && !activity.isCallTalking && !activity.isCallEnd) {
			activity.buildAudioCall("DialTermination");
			activity.pickerReject();
		} else if (state == LinphoneCall.State.CallEnd) {
			// Only a call that reached talking and has not yet ended records DialHang; isCallEnd
			// is set first, so a repeated CallEnd does nothing.
			if (activity.isCallTalking && !activity.isCallEnd) {
				activity.isCallEnd = true;
				if (activity.timer != null) {
					activity.timer.cancel();
				}
				activity.buildAudioCall("DialHang");
				// 余额不足时等余额对话框关闭再结束
				if (!activity.balanceInsufficient) {
					activity.callEnd();
				}
			} else if (!activity.isCallTalking && !activity.isCallEnd && !activity.isDialerCancle) {
				activity.pickerReject();
			}
		}
	}
}
