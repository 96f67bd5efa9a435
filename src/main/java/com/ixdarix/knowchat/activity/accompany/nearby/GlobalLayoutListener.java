/*
 * Copies the recycler view's current height into the fragment's innerHeight on every layout pass,
 * so the stored value follows size changes such as the window shrinking for the keyboard.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.ViewTreeObserver;

/**
 * 记下列表的可见高度，评论输入框弹出时据此计算滚动距离
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final DynamicBaseFragment fragment;

    GlobalLayoutListener(DynamicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.innerHeight = fragment.mRecyclerView.getHeight();
    }
}
