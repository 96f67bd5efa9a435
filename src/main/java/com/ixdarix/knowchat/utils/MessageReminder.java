/*
 * Plays the default notification sound and vibrates for 200 ms, through a process-wide singleton
 * that holds the application context.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

/**
 * 新消息提醒：播放系统通知音并振动一下
 */
public class MessageReminder {

	private static MessageReminder instance;
	private final Context context;

	private MessageReminder(Context context) {
		// Keeping the application context means the singleton does not hold the activity that
		// first asked for it.
		this.context = context.getApplicationContext();
	}

	public static synchronized MessageReminder getInstance(Context context) {
		// synchronized ensures a single instance even when first calls race. Contexts passed on
		// later calls are ignored.
		if (instance == null) {
			instance = new MessageReminder(context);
		}
		return instance;
	}

	public void remind() {
		Ringtone ringtone = RingtoneManager.getRingtone(context,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (ringtone != null) {
			ringtone.play();
		}
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(200);
		}
	}
}
