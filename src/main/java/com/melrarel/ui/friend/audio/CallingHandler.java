/*
 * Main-looper handler for the callee's one-second ticks. It mirrors the caller's counter but adds
 * the price to a local total instead of sending tolls.
 */
package com.melrarel.ui.friend.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.math.BigDecimal;

/**
 * 接听方通话计时：每秒加一并显示时长；开始和每满一分钟按单价累计通话费，显示接听方所得（60%）
 */
class CallingHandler extends Handler {

	private final AudioPickerCallingActivity activity;

	CallingHandler(AudioPickerCallingActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != activity.CALL_TIME_COUNT || activity.isCallEnd) {
			return;
		}
		// The old value is used, so the price is added on the first tick and then every 60 ticks.
		int seconds = activity.callTimeCount++;
		if (seconds % 60 == 0 && activity.callPrice > 0) {
			activity.sumCosts += activity.callPrice;
			activity.successTollCount++;
			// The shown amount is 60% of the total, rounded half up: a running total of 25 shows
			// +15 and a total of 3 shows +2.
			activity.friendaudio_picker_calling_costs.setText("+"
					+ new BigDecimal(activity.sumCosts * 0.6).setScale(0, BigDecimal.ROUND_HALF_UP) + "聊币");
		}
		int t = activity.callTimeCount;
		activity.friendaudio_picker_calling_time.setText(String.format("%02d:%02d:%02d", t / 3600, t % 3600 / 60, t % 60));
	}
}
