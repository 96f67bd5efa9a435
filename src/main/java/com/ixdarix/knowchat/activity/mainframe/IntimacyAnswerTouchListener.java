/*
 * Gives press feedback by dimming the view to half opacity on touch-down and restoring full
 * opacity on release or cancel.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * “亲密关系说明”按下时变淡，松开恢复；点击仍由点击监听处理
 */
class IntimacyAnswerTouchListener implements View.OnTouchListener {

    private final NoticeFragment host;

    IntimacyAnswerTouchListener(NoticeFragment host) {
        this.host = host;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            // Cancel also restores full opacity, so a gesture taken over by a parent view never
            // leaves the view dimmed.
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's click listener still fires.
        return false;
    }
}
