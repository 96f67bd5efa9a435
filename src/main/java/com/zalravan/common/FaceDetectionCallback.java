/*
 * Callback run when a face-detection countdown ends; it receives the isNoFace value the timer was
 * created with.
 */
package com.zalravan.common;

/**
 * 人脸检测倒计时结束的回调
 */
public interface FaceDetectionCallback {
    void onCountDownFinish(int isNoFace);
}
