/*
 * Click handler for the magnifier that switches the main video between 1x and 2x. It keeps the
 * fragment's scale fields in step with the view and marks the button as selected while zoomed.
 */
package com.zalravan.common;

import android.view.View;

/**
 * 放大镜：大画面在原大与 2 倍之间切换
 */
class MagnifyingGlassClickListener implements View.OnClickListener {

    private final NimVideoCallingFragment fragment;

    MagnifyingGlassClickListener(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The normal view and container sizes are captured once, on the first click, while the
        // view is still at 1x. Later clicks reuse them.
        if (!fragment.isCalculate) {
            fragment.viewWidthNormal = fragment.flVideoCallingBig.getWidth();
            fragment.viewHeightNormal = fragment.flVideoCallingBig.getHeight();
            fragment.parentWidth = fragment.mFlVideoCallingContainer.getWidth();
            fragment.parentHeight = fragment.mFlVideoCallingContainer.getHeight();
            fragment.viewWidthRealTemp = fragment.viewWidthNormal;
            fragment.viewHeightRealTemp = fragment.viewHeightNormal;
            fragment.isCalculate = true;
        }
        // Any scale above 1 drops to 1, and anything else goes to 2: 1 becomes 2, 2 becomes 1, and
        // 1.5 becomes 1.
        fragment.mScale = fragment.mScale > 1f ? 1f : 2f;
        // scaleTemp is kept equal to mScale so the fragment's later scaling starts from the new
        // value.
        fragment.scaleTemp = fragment.mScale;
        fragment.flVideoCallingBig.setScaleX(fragment.mScale);
        fragment.flVideoCallingBig.setScaleY(fragment.mScale);
        fragment.setScale();
        // The selected state mirrors the zoom, true exactly when the scale is 2.
        v.setSelected(fragment.mScale > 1f);
    }
}
