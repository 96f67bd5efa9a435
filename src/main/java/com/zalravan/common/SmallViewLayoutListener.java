/*
 * Once the coin text view has a laid-out height, places the small video view just below it by
 * setting a top margin from the coin view's window position, then stops listening.
 */
package com.zalravan.common;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 顶部栏排好后，把小画面放到聊币文字的下方
 */
class SmallViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final NimVideoCallingFragment fragment;

    SmallViewLayoutListener(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        View coin = fragment.tvVideoCallingCoin;
        // A height of zero means layout is not done yet. Staying registered waits for a later
        // layout pass.
        if (coin == null || coin.getHeight() == 0) {
            return;
        }
        coin.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] location = new int[2];
        coin.getLocationInWindow(location);
        if (fragment.flSmallLayoutParams != null) {
            // For example, a coin view at window y 120 with height 40 gives a top margin of 160.
            fragment.flSmallLayoutParams.topMargin = location[1] + coin.getHeight();
            coin.getRootView().requestLayout();
        }
    }
}
