/*
 * Wraps one MediaRecorder for hold-to-talk recording into an AMR-NB file. Call start first, poll
 * getAmplitude while recording, then call stop. Each start makes a new recorder, and stop releases
 * it, after which getAmplitude returns 0.
 */
package com.ixdarix.knowchat.activity.message;

import android.media.MediaRecorder;

/**
 * 按住说话的录音：录成 .amr 文件，录音中可读音量
 */
class VoiceRecorder {

	private MediaRecorder recorder;

	/** 开始录到 path；开不了录音时返回 false */
	boolean start(String path) {
		try {
			// MediaRecorder needs its setters in this order (source, format, encoder, output
			// file), then prepare, then start; a different order throws.
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
			return true;
		} catch (Exception e) {
			// On any failure a recorder that was already created is released, so no half-set-up
			// recorder is kept.
			if (recorder != null) {
				recorder.release();
			}
			recorder = null;
			return false;
		}
	}

	void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// 录得太短时 stop 会失败，文件作废
			}
			// Release runs even when stop threw, so the recorder is always freed and the field
			// cleared.
			recorder.release();
			recorder = null;
		}
	}

	/** 音量档位 0–12 */
	double getAmplitude() {
		// getMaxAmplitude gives the peak since the previous call; for example 27000 / 2700.0 =
		// 10.0, and the 16-bit maximum 32767 gives about 12.1.
		return recorder == null ? 0 : recorder.getMaxAmplitude() / 2700.0;
	}
}
