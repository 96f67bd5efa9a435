/*
 * Adds its own horizontal-drag test on top of ViewPager's interception, taking over a move once it
 * is clearly sideways.
 */
package com.ixdarix.knowchat.group.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 横向滑动距离明显大于纵向时拦截触摸事件的ViewPager
 */
public class HorizontalViewPager extends ViewPager {

    private float mLastX;
    private float mLastY;
    private float mTouchSlop;

    public HorizontalViewPager(@NonNull Context context) {
        this(context, null);
    }

    public HorizontalViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The superclass still sees every event and its decision is kept; the extra check can only
        // turn false into true.
        boolean intercept = super.onInterceptTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float xDis = Math.abs(x - mLastX);
                float yDis = Math.abs(y - mLastY);
                // Takes over once horizontal travel from the down point exceeds the touch slop and
                // is more than twice the vertical travel. With a slop of 8, moving 20 across and 9
                // down intercepts, while 20 across and 11 down does not.
                if (!intercept && xDis > mTouchSlop
                        && xDis * 0.5f > yDis) {
                    intercept = true;
                }
                break;
        }
        return intercept;
    }
}
