/*
 * GridView that measures to the full height of all its rows, for use inside a scrolling parent,
 * and lets a listener take over touches that land between or beyond the cells.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 不滚动、按内容撑开高度的网格；点在格子以外的空白处时交给监听决定是否拦截
 */
public class ExpandGridView extends GridView {

    /** 点在空白处：返回 true 表示由网格处理 */
    public interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition(int motionEvent);
    }

    private OnTouchInvalidPositionListener invalidPositionListener;

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        this.invalidPositionListener = listener;
    }

    /**
     * MeasureSpec keeps two mode bits above the size, so MAX_VALUE >> 2 fits the size field;
     * AT_MOST with it lets the grid report every row's height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the point maps to no cell, the listener's result, given the masked action, becomes
        // the return value and the grid skips its own handling. Returning false on ACTION_DOWN
        // means the rest of that gesture is not delivered here.
        if (invalidPositionListener != null && isEnabled()
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == AdapterView.INVALID_POSITION) {
            return invalidPositionListener.onTouchInvalidPosition(ev.getActionMasked());
        }
        return super.onTouchEvent(ev);
    }
}
