/*
 * Passes every touch on the video container to both the scale detector and the plain gesture
 * detector. It consumes the event so the container keeps getting the rest of the gesture.
 */
package com.zalravan.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * 画面容器的触摸交给缩放与拖动手势
 */
class VideoContainerTouchListener implements View.OnTouchListener {

    private final NimVideoCallingFragment fragment;

    VideoContainerTouchListener(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.mScaleGestureDetector.onTouchEvent(event);
        fragment.mGestureDetector.onTouchEvent(event);
        return true;
    }
}
