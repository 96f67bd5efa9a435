/*
 * Shows the activity's fixed header copy once the list's second header has scrolled away.
 */
package com.ixdarix.knowchat.activity.discover.invite;

import android.view.View;
import android.widget.AbsListView;

/**
 * 列表滚动：明细表头（第二个头部）移出屏幕后，页面顶部的同款表头显示出来
 */
class FemaleInviteesScrollListener implements AbsListView.OnScrollListener {

    private final FemaleInviteesActivity activity;

    FemaleInviteesScrollListener(FemaleInviteesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Positions 0 and 1 are the list's two headers, so a first visible position of 2 or more
        // means both are off screen.
        activity.headSubstitute.setVisibility(firstVisibleItem >= 2 ? View.VISIBLE : View.GONE);
    }
}
