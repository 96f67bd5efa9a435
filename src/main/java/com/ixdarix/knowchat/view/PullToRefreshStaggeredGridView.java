package com.ixdarix.knowchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.etsy.android.grid.StaggeredGridView;

/**
 * 下拉刷新StaggeredGridView
 */
public class PullToRefreshStaggeredGridView  extends com.handmark.pulltorefresh.library.e {


    /**
     * Hands off to createStaggeredGridView, so a subclass can swap the inner grid by overriding
     * that one method.
     */
    @Override
    protected View c(Context context, AttributeSet attrs) {
        return createStaggeredGridView(context, attrs);
    }

    public PullToRefreshStaggeredGridView(Context context) {
        super(context);
    }

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshStaggeredGridView(Context context, com.handmark.pulltorefresh.library.f.b_2 mode) {
        super(context, mode);
    }

    public PullToRefreshStaggeredGridView(Context context, com.handmark.pulltorefresh.library.f.b_2 mode, com.handmark.pulltorefresh.library.f.a_2 animStyle) {
        super(context, mode, animStyle);
    }

    /**
     * The pull direction is always vertical, whichever mode the constructors were given.
     */
    @Override
    public com.handmark.pulltorefresh.library.f.h getPullToRefreshScrollDirection() {
        return com.handmark.pulltorefresh.library.f.h.VERTICAL;
    }

    /**
     * Builds a new grid on every call; a subclass may return its own StaggeredGridView.
     */
    protected StaggeredGridView createStaggeredGridView(Context context, AttributeSet attrs) {
        StaggeredGridView listView = new StaggeredGridView(context);
        return listView;
    }
}
