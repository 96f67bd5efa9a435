/*
 * Countdown for the face-detection prompt. On each tick it writes the remaining whole seconds to
 * the fragment's countdown view, and at the end it hides the prompt and calls the callback.
 */
package com.zalravan.common;

import android.os.CountDownTimer;
import android.view.View;

/**
 * 人脸检测提示倒计时：每秒显示剩余秒数，结束时收起提示
 */
class FaceDetectionCountDownTimer extends CountDownTimer {

    private final NimVideoCallingFragment fragment;
    private final int isNoFace;
    private final FaceDetectionCallback callback;

    FaceDetectionCountDownTimer(NimVideoCallingFragment fragment, long millisInFuture, long countDownInterval, int isNoFace, FaceDetectionCallback callback) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.isNoFace = isNoFace;
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (fragment.tvFaceDetectionCountdown != null) {
            // Rounds up so the display never shows 0 while time remains: 2500 ms gives 3, 1 ms
            // gives 1, and 3000 ms gives 3.
            fragment.tvFaceDetectionCountdown.setText(String.valueOf((millisUntilFinished + 999) / 1000));
        }
    }

    @Override
    public void onFinish() {
        // Each view is null-checked, because the timer may outlive the fragment's views.
        if (fragment.rlVideoCallingFaceDetection != null) {
            fragment.rlVideoCallingFaceDetection.setVisibility(View.GONE);
        }
        if (callback != null) {
            callback.onCountDownFinish(isNoFace);
        }
    }
}
