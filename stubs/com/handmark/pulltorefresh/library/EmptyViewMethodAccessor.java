/*
 * Stand-in for Android-PullToRefresh's EmptyViewMethodAccessor (com.handmark.pulltorefresh, not
 * served): lets the holder reach the list's own setEmptyView when the list forwards it.
 */
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface EmptyViewMethodAccessor {

    void setEmptyViewInternal(View emptyView);
}
