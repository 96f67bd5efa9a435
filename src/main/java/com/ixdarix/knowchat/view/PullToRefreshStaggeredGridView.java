/*
 * Puts a RecyclerView, laid out as a two-column vertical staggered grid, inside the
 * pull-to-refresh base class. The base class gets its content view through createRefreshableView,
 * which hands off to createStaggeredGridView. getPullToRefreshScrollDirection reports vertical
 * pulling to match the grid's scrolling.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 下拉刷新StaggeredGridView
 */
public class PullToRefreshStaggeredGridView  extends com.handmark.pulltorefresh.library.PullToRefreshBase {


    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        // The default grid ignores attrs, so only an overriding createStaggeredGridView can make
        // use of them.
        return createStaggeredGridView(context, attrs);
    }

    public PullToRefreshStaggeredGridView(Context context) {
        super(context);
    }

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshStaggeredGridView(Context context, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshStaggeredGridView(Context context, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode, com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        // Kept VERTICAL to agree with the layout manager's orientation, so the pull runs along the
        // same axis as scrolling.
        return com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation.VERTICAL;
    }

    /**
     * Builds a new grid on every call (two staggered columns); a subclass may return its own grid.
     */
    protected RecyclerView createStaggeredGridView(Context context, AttributeSet attrs) {
        RecyclerView listView = new RecyclerView(context);
        // Each item goes into the currently shorter column, so cells of uneven height pack without
        // row gaps.
        listView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        return listView;
    }
}
