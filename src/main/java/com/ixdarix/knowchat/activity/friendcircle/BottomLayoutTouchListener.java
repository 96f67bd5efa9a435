/*
 * Touch listener on the dynamic detail bottom bar. On every touch event it hides the comment
 * dialog's keyboard, but only if that dialog exists.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.view.MotionEvent;
import android.view.View;

/**
 * 动态详情：点到底部栏时收起键盘，触摸照常交给底部栏。
 */
class BottomLayoutTouchListener implements View.OnTouchListener {

    private final DynamicDetailActivity activity;

    BottomLayoutTouchListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.mCommentDialog != null) {
            activity.mCommentDialog.hideInput();
        }
        // Returning false leaves the event unconsumed, so the bar still receives its clicks.
        return false;
    }
}
