/*
 * Hides the fragment's face-detection panel and no-face hint, each only if its view exists; as a
 * Runnable it can be posted to run later.
 */
package com.zalravan.common;

import android.view.View;

/**
 * 没有贴纸或本人不在大画面时，收起人脸检测提示
 */
class NoFaceRunnable implements Runnable {

    private final NimVideoCallingFragment fragment;

    NoFaceRunnable(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.rlVideoCallingFaceDetection != null) {
            fragment.rlVideoCallingFaceDetection.setVisibility(View.GONE);
        }
        if (fragment.tvVideoCallingNoFace != null) {
            fragment.tvVideoCallingNoFace.setVisibility(View.GONE);
        }
    }
}
