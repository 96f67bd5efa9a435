/*
 * ViewPager whose finger paging can be switched off with setCanScroll(false); programmatic
 * setCurrentItem still changes pages.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动的 ViewPager：关闭后只能用 setCurrentItem 切页
 */
public class CustomViewPager extends ViewPager {

    private boolean canScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Returning false while disabled leaves touches to the child pages instead of starting a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    /**
     * Likewise ignores any touch that reaches the pager itself, so no swipe can move it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
