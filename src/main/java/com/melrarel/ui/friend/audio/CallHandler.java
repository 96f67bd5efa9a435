/*
 * Main-looper handler for the caller's one-second ticks. It ignores other message codes and any
 * tick after the call ends. Otherwise it advances callTimeCount, sends a toll request at each
 * minute boundary and redraws the time and cost on the calling pane.
 */
package com.melrarel.ui.friend.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdarix.knowchat.entity.CallPack2;
import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 拨打方通话计时：每秒加一，显示时长；通话开始和每满一分钟按单价上报扣费一次（扣费成功的应答里累计消费）
 */
class CallHandler extends Handler {

	private final AudioDialActivity activity;

	CallHandler(AudioDialActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != activity.CALL_TIME_COUNT || activity.isCallEnd) {
			return;
		}
		// Post-increment means the check uses the old value, so the first tick (0) sends a toll at
		// once and the next one goes out when the old value is 60.
		int seconds = activity.callTimeCount++;
		if (seconds % 60 == 0 && activity.callPrice > 0 && !activity.balanceInsufficient) {
			// PROVIDE calls send tag PA with the chat id to provideChatCallToll; all other calls
			// send FA with an empty chat id to friendCallToll.
			String tag = StringUtils.isEqual(activity.fromType, "PROVIDE") ? "PA" : "FA";
			String chatId = "PA".equals(tag) ? activity.callInfo.chatId : "";
			CallPack2 toll = new CallPack2(activity.callID, "CallTalking", activity.callInfo.dialerId,
					activity.callInfo.pickerId, tag, chatId);
			if ("PA".equals(tag)) {
				activity.provideChatCallToll(toll);
			} else {
				activity.friendCallToll(toll);
			}
		}
		AudioCallingFragment pane = activity.audioCallingFragment;
		// The pane may not exist yet or may have lost its views; then only the counter advances.
		if (pane != null && pane.timeText != null) {
			int t = activity.callTimeCount;
			// For example, 3725 seconds is shown as 01:02:05.
			pane.timeText.setText(String.format("%02d:%02d:%02d", t / 3600, t % 3600 / 60, t % 60));
			pane.costText.setText(activity.callPrice > 0 ? activity.sumCosts + "聊币" : "");
		}
	}
}
