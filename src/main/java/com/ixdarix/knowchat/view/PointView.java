/*
 * TextView that cycles through one, two and three dots every 500 ms on the main thread while
 * started; one shared Runnable reschedules itself.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 等待中的省略号动画：每 500 毫秒依次显示 1 到 3 个点
 */
public class PointView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private int count;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Steps 0→1, 1→2, 2→3, 3→1. count is not reset on start, so a restart continues the
            // cycle.
            count = count % 3 + 1;
            setText(new String(new char[count]).replace('\0', '.'));
            handler.postDelayed(this, 500);
        }
    };

    public PointView(Context context) {
        super(context);
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startPointAnim() {
        // Removing first keeps a repeated start from running two loops at once.
        stopPointAnim();
        handler.post(tick);
    }

    public void stopPointAnim() {
        handler.removeCallbacks(tick);
    }
}
