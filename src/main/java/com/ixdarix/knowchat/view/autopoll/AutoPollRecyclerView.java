/*
 * A RecyclerView that scrolls itself sideways by posting a task that reschedules itself on the
 * view's message queue. The running flag and removeCallbacks together stop it: a task that was
 * already dequeued still checks the flag before scrolling.
 */
package com.ixdarix.knowchat.view.autopoll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动滚动的列表（如提现播报）：startPoll 后每 16 毫秒横向滚动 2 像素，stopPoll 停止
 */
public class AutoPollRecyclerView extends RecyclerView {

    private static final long INTERVAL = 16;
    private boolean running;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Two pixels every 16 ms comes to about 125 px per second.
                scrollBy(2, 0);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPoll() {
        // Clearing first means repeated starts never leave two tasks posted at once.
        stopPoll();
        running = true;
        postDelayed(pollTask, INTERVAL);
    }

    public void stopPoll() {
        running = false;
        removeCallbacks(pollTask);
    }
}
