/*
 * Pauses the fragment's timed refresh while a finger is down on the list by setting isCanceled. On
 * lift or cancel it clears the flag and schedules the next load after
 * QuerySuccessListener.POLL_INTERVAL.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手指按在列表上时暂停定时刷新，抬起后稍后恢复，避免列表在操作中变化
 */
class TouchListener implements View.OnTouchListener {

    private final AcquireFragment host;

    TouchListener(AcquireFragment host) {
        this.host = host;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            host.isCanceled = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            host.isCanceled = false;
            host.timerLoadData(QuerySuccessListener.POLL_INTERVAL);
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and handles
        // clicks normally.
        return false;
    }
}
