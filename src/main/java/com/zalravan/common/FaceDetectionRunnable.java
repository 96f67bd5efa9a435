/*
 * Posts a face-tracking state change back to the fragment, which refreshes the detection prompt
 * with no callback.
 */
package com.zalravan.common;

/**
 * 人脸跟踪状态变化时刷新检测提示
 */
class FaceDetectionRunnable implements Runnable {

    private final NimVideoCallingFragment fragment;
    private final int isTracking;

    FaceDetectionRunnable(NimVideoCallingFragment fragment, int isTracking) {
        this.fragment = fragment;
        this.isTracking = isTracking;
    }

    @Override
    public void run() {
        fragment.faceDetectionUI(isTracking, null);
    }
}
