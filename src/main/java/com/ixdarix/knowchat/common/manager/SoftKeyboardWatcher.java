/*
 * Detects the soft keyboard by comparing the root view's full height with the window's visible
 * frame on every global layout pass. It notifies registered listeners only when the open/closed
 * state flips. The constructor registers the watcher with the view tree, so creating it is enough
 * to start watching.
 */
package com.ixdarix.knowchat.common.manager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 软键盘弹出/收起监听：根视图可见区域比整体矮出一截时视为键盘已弹出
 */
public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    /** 软键盘状态回调 */
    public interface SoftKeyboardListener {
        void onSoftKeyboardOpened(int keyboardSize);

        void onSoftKeyboardClosed();
    }

    private final View rootView;
    private final List<SoftKeyboardListener> listeners = new ArrayList<>();
    /**
     * Last reported state. It starts false, so a keyboard that is already open when the watcher is
     * built is reported as opened on the first layout pass.
     */
    private boolean opened;

    public SoftKeyboardWatcher(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardListener(SoftKeyboardListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int heightDiff = rootView.getRootView().getHeight() - r.height();
        // The keyboard counts as open when the height lost exceeds a quarter of the root height.
        // For example, a 2000-pixel root with a 1200-pixel visible frame gives 800, which is above
        // 500, so listeners receive 800 as the keyboard size.
        boolean nowOpen = heightDiff > rootView.getRootView().getHeight() / 4;
        if (nowOpen == opened) {
            return;
        }
        opened = nowOpen;
        // Iterates over a copy so that a listener can register further listeners during the
        // callback without breaking the loop.
        for (SoftKeyboardListener l : new ArrayList<>(listeners)) {
            if (nowOpen) {
                l.onSoftKeyboardOpened(heightDiff);
            } else {
                l.onSoftKeyboardClosed();
            }
        }
    }
}
