/*
 * Returns true to consume touches on the dynamic list while the swipe refresh runs, so rows cannot
 * be tapped or scrolled during the reload.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.MotionEvent;
import android.view.View;

/**
 * 刷新进行中时列表不响应触摸
 */
class RecyclerTouchListener implements View.OnTouchListener {

    private final DynamicBaseFragment fragment;

    RecyclerTouchListener(DynamicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.srlNearbyDynamic.isRefreshing();
    }
}
