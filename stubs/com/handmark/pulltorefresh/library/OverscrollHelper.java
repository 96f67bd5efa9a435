/*
 * Stand-in for Android-PullToRefresh's OverscrollHelper (com.handmark.pulltorefresh, not served):
 * a drag past the start or the end of the list counts as a pull from that end.
 */
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY, boolean isTouchEvent) {
        int delta = view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.VERTICAL ? deltaY : deltaX;
        if (isTouchEvent && delta != 0) {
            view.pull(delta < 0);
        }
    }
}
