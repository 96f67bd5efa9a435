/*
 * Pinch-zooms the fragment's big video view between 1x and MAX_SCALE by writing into the
 * fragment's fields. The first gesture caches the view and container sizes once, guarded by
 * isCalculate. Each gesture then starts from the stored scale, multiplies it by the detector's
 * factor, clamps the result, applies it to the view and calls setScale.
 */
package com.zalravan.common;

import android.view.ScaleGestureDetector;

/**
 * 双指缩放大画面（1 到 4 倍）
 */
class ScaleGestureHandler implements ScaleGestureDetector.OnScaleGestureListener {

    static final float MAX_SCALE = 4f;

    private final NimVideoCallingFragment fragment;

    ScaleGestureHandler(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (!fragment.isCalculate) {
            fragment.viewWidthNormal = fragment.flVideoCallingBig.getWidth();
            fragment.viewHeightNormal = fragment.flVideoCallingBig.getHeight();
            fragment.parentWidth = fragment.mFlVideoCallingContainer.getWidth();
            fragment.parentHeight = fragment.mFlVideoCallingContainer.getHeight();
            fragment.viewWidthRealTemp = fragment.viewWidthNormal;
            fragment.viewHeightRealTemp = fragment.viewHeightNormal;
            fragment.isCalculate = true;
        }
        // This is the baseline that onScale multiplies for the rest of the gesture.
        fragment.scaleTemp = fragment.mScale;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = fragment.scaleTemp * detector.getScaleFactor();
        // For example, scaleTemp 2 with factor 2.5 gives 5, which is clamped to 4. Factor 0.3
        // gives 0.6, which is clamped to 1.
        fragment.mScale = Math.max(1f, Math.min(MAX_SCALE, scale));
        fragment.flVideoCallingBig.setScaleX(fragment.mScale);
        fragment.flVideoCallingBig.setScaleY(fragment.mScale);
        fragment.setScale();
        // Returning false stops the detector from resetting its baseline, so getScaleFactor stays
        // relative to the gesture start, which matches multiplying scaleTemp.
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        fragment.scaleTemp = fragment.mScale;
    }
}
