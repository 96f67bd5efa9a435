/*
 * A vertical wheel made of visibleItems TextViews that are rebuilt from scratch whenever the
 * adapter, row count, cyclic flag or current item changes. itemAt maps each row to an adapter
 * index, with the current item in the middle row. Touch handling takes over a gesture once it
 * moves more than half a row, then turns each whole row of finger travel into a setCurrentItem
 * step, which fires the changing listeners. Scroll listeners bracket the drag, and row clicks go
 * to the clicking listeners.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarix.knowchat.listener.WheelChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮：显示 visibleItems 行，当前项居中；上下拖动逐行滚动（可循环），点某行即通知点击；
 * 当前项改变时通知 changing 监听，拖动开始与结束时通知 scrolling 监听
 */
public class WheelView extends LinearLayout {

    /** 拖动滚轮的开始与结束 */
    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    /** 点了滚轮上的某项 */
    public interface OnWheelClickedListener {
        void onItemClicked(WheelView wheel, int itemIndex);
    }

    private WheelViewAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private boolean cyclic;
    /**
     * The Y position at touch-down; interception measures travel from here.
     */
    private float downY;
    /**
     * The Y position where the last whole-row step was taken; leftover travel of less than one row
     * carries into the next move.
     */
    private float lastY;
    /**
     * True between the first move handled by onTouchEvent and the up or cancel event, so the start
     * and finish callbacks fire once per drag.
     */
    private boolean dragging;
    private final List<WheelChangeListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts at the first item and does not fire the changing listeners.
        currentItem = 0;
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        // Values below 1 are raised to 1. With an even count the highlighted middle row is
        // visibleItems / 2, which lies just below the center; e.g. 4 rows highlight row 2.
        visibleItems = Math.max(1, count);
        rebuild();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 越界时循环滚轮取模，否则取最近的一端 */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // E.g. with 10 items, -1 becomes 9 when cyclic and 0 otherwise, and 12 becomes 2 or 9. The
        // double modulo keeps negative indices in range.
        index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            // Iterates over a copy so a listener can add listeners during the callback without
            // disturbing the loop.
            for (WheelChangeListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    /** 从上到下的各行所显示的项，-1 为空行 */
    private int itemAt(int row) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Offsets each row from the middle; e.g. with 5 rows and current item 3, rows 0 to 4 show
        // items 1 to 5.
        int index = currentItem + row - visibleItems / 2;
        if (count == 0) {
            return -1;
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        // Rows past either end of a non-cyclic wheel are blank; e.g. current item 0 leaves the top
        // two of five rows empty.
        return index >= 0 && index < count ? index : -1;
    }

    private void rebuild() {
        removeAllViews();
        for (int row = 0; row < visibleItems; row++) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            // Adds 8 dp of padding above and below each row's text.
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            text.setPadding(0, padding, 0, padding);
            int index = itemAt(row);
            text.setText(index < 0 ? "" : adapter.getItemText(index));
            // Only the middle row is fully opaque; the other rows are dimmed.
            text.setAlpha(row == visibleItems / 2 ? 1f : 0.4f);
            // Each row keeps its own index; blank rows get no listener to call.
            final int clicked = index;
            text.setOnClickListener(clicked < 0 ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (OnWheelClickedListener l : new ArrayList<>(clickingListeners)) {
                        l.onItemClicked(WheelView.this, clicked);
                    }
                }
            });
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Records the start point on every down without intercepting, so taps still reach the
            // row TextViews.
            downY = lastY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - downY) > rowHeight() / 2f) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the rest of the gesture here when no row claimed the down.
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // The first move of a drag announces the start exactly once.
                    dragging = true;
                    for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                        l.onScrollingStarted(this);
                    }
                }
                // Upward finger travel gives positive rows, which move toward later items, and the
                // cast drops partial rows. E.g. a row height of 80 and 200 px of travel up give 2
                // rows; lastY then moves by 160, leaving 40 px for the next move.
                int rows = (int) ((lastY - event.getY()) / rowHeight());
                if (rows != 0) {
                    lastY -= rows * rowHeight();
                    setCurrentItem(currentItem + rows);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Finish is reported only for drags that started, so a plain tap fires no scroll
                // callbacks.
                if (dragging) {
                    dragging = false;
                    for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                        l.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float rowHeight() {
        // Uses the first row's laid-out height; before layout, when that height is 0, it falls
        // back to 40 dp.
        return getChildCount() > 0 && getChildAt(0).getHeight() > 0 ? getChildAt(0).getHeight()
                : 40 * getResources().getDisplayMetrics().density;
    }
}
