/*
 * Wheel-style picker drawn on a canvas. The selected item sits at the vertical center, up to two
 * neighbors on each side fade with distance, and a vertical drag moves the selection, which is
 * reported to the listener on release. Item height is one fifth of the view height and is shared
 * by drawing and touch.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：上下拖动切换选中项（居中显示，上下各两项渐淡），松手时把选中文字交给监听
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;
    private float downY;
    private int downSelected;
    private onSelectListener listener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** 换一组选项，选中居中的一项 */
    public void setData(List<String> items) {
        data.clear();
        data.addAll(items);
        // An empty list gives 0, and onDraw then draws nothing.
        selected = data.size() / 2;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        // At least 1 so that a drag before layout, when the height is 0, does not divide by zero.
        return Math.max(1, getHeight() / 5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        for (int i = Math.max(0, selected - 2); i <= Math.min(data.size() - 1, selected + 2); i++) {
            int distance = Math.abs(i - selected);
            // Alpha is 160 − 60 × distance: 100 one step away, 40 two steps away.
            paint.setTextSize(h * (distance == 0 ? 0.6f : 0.45f));
            paint.setColor(distance == 0 ? Color.parseColor("#333333") : Color.argb(160 - 60 * distance, 51, 51, 51));
            // The h/4 drop moves the baseline down so the text looks centered in its slot.
            canvas.drawText(data.get(i), getWidth() / 2f, getHeight() / 2f + (i - selected) * h + h / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declining ACTION_DOWN on an empty list means the rest of the gesture is not sent here.
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive count and selects a later item. With an
                // item height of 40, a 50-pixel drag up rounds 1.25 to 1 step; the result is
                // clamped to the list.
                int moved = Math.round((downY - event.getY()) / itemHeight());
                selected = Math.max(0, Math.min(data.size() - 1, downSelected + moved));
                invalidate();
                return true;
            // Reports on release even if the selection did not change; ACTION_CANCEL falls to the
            // default branch and reports nothing.
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onSelect(data.get(selected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
