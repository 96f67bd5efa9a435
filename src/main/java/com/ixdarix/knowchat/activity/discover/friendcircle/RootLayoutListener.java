/*
 * Compares the window's visible height across layout passes and scrolls the page's ScrollView to
 * its end when that height gets smaller.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * 输入法弹出（可见高度变小）时把举报页滚到底部，让输入框露出来
 */
class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootLayout;
    private final ScrollView scrollView;
    /**
     * This is zero until the first layout, which therefore only records a height. Afterwards a
     * drop from 1920 to 1100 triggers the scroll, while growing back does nothing.
     */
    private int lastVisibleHeight;

    RootLayoutListener(ReportIncreaseActivity activity, View rootLayout, ScrollView scrollView) {
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.height();
        if (lastVisibleHeight != 0 && visibleHeight < lastVisibleHeight) {
            // Posted so the scroll runs after the current layout pass has finished.
            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        }
        lastVisibleHeight = visibleHeight;
    }
}
