/*
 * When the rejection tone finishes playing, stops the ringing and closes the dialing screen.
 */
package com.melrarel.ui.friend.audio;

import android.media.MediaPlayer;

/**
 * 对方拒接的提示音放完：关闭拨号界面
 */
class RingtoneCompletionListener implements MediaPlayer.OnCompletionListener {

	private final AudioDialActivity activity;

	RingtoneCompletionListener(AudioDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.stopRinging();
		activity.finish();
	}
}
