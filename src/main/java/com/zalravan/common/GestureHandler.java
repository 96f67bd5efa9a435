/*
 * Gesture listener that pans the enlarged main video with the finger, and only while it is zoomed
 * above 1x.
 */
package com.zalravan.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 放大后的大画面随手指拖动
 */
class GestureHandler extends GestureDetector.SimpleOnGestureListener {

    private final NimVideoCallingFragment fragment;

    GestureHandler(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down is needed for the detector to go on and report scroll events.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // At scale 1 or below there is nothing to pan, so the scroll is left unconsumed.
        if (fragment.mScale <= 1f) {
            return false;
        }
        // distanceX and distanceY are the previous position minus the current one, so they are
        // negated to follow the finger. A 10 px move to the right gives distanceX -10 and a +10
        // shift.
        fragment.translationXOnScrollEvent(-distanceX);
        fragment.translationYOnScrollEvent(-distanceY);
        return true;
    }
}
