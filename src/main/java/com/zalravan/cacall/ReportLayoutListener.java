/*
 * Global-layout listener that detects a soft keyboard from how much of the window is hidden, and
 * then scrolls the report form to its bottom.
 */
package com.zalravan.cacall;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * 软键盘弹出时把投诉页滚到底，输入框不被挡住
 */
class ReportLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final CACallReportIncreaseActivity activity;
    private final View root;
    private final ScrollView scrollView;

    ReportLayoutListener(CACallReportIncreaseActivity activity, View root, ScrollView scrollView) {
        this.activity = activity;
        this.root = root;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        // hidden is the root height below the visible frame. A cover of more than a quarter counts
        // as a keyboard: a 2000 px root with a visible bottom of 1200 gives 800 > 500.
        int hidden = root.getRootView().getHeight() - r.bottom;
        if (hidden > root.getRootView().getHeight() / 4) {
            // The scroll is posted so it runs after the current layout pass has resized the
            // ScrollView.
            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        }
    }
}
