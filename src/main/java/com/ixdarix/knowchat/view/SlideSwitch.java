/*
 * Draws a pill-shaped toggle and flips it on each click. Every change, whether from a click or
 * from switchOn/switchOff, goes through setState, which redraws and notifies the listener only
 * when the state really changes.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关：点击切换开/关，状态改变时通知监听器
 */
public class SlideSwitch extends View implements View.OnClickListener {

    /** 开关状态改变 */
    public interface SwitchChangeListener {
        void onSwitchChanged(SlideSwitch view, boolean on);
    }

    /**
     * One paint serves both shapes in onDraw; its color is reset before each shape is drawn.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;
    private SwitchChangeListener listener;

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setSwitchChangeListener(SwitchChangeListener listener) {
        this.listener = listener;
    }

    public void switchOn() {
        setState(true);
    }

    public void switchOff() {
        setState(false);
    }

    private void setState(boolean state) {
        // Setting the current state again does nothing and fires no callback.
        if (on == state) {
            return;
        }
        on = state;
        invalidate();
        if (listener != null) {
            listener.onSwitchChanged(this, on);
        }
    }

    @Override
    public void onClick(View v) {
        setState(!on);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        // The track is green when on and grey when off; a corner radius of h/2 makes both ends
        // fully round.
        paint.setColor(on ? 0xFF4CD964 : 0xFFCCCCCC);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // A white knob of radius h/2 - 2 sits at the left end when off and at the right end when
        // on; e.g. width 100 and height 40 put its center at x 20 or x 80.
        canvas.drawCircle(on ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
