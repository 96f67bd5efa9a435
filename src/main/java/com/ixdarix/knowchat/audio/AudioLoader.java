/*
 * Holds at most one MediaPlayer. release frees it and clears the field, so a second call does
 * nothing.
 */
package com.ixdarix.knowchat.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 语音消息播放：同一时间只放一段，离开界面时释放
 */
public class AudioLoader {

	private MediaPlayer player;

	public AudioLoader(Context context) {
	}

	/** 停止并释放正在播放的语音 */
	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
