/*
 * Reloads the detail page when the user pulls the scroll view.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 动态详情：上拉时重新加载详情。
 */
class DetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    private final DynamicDetailActivity activity;

    DetailRefreshListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Only starts the reload. Ending the refresh indicator is left to whatever handles the
        // query's result.
        activity.queryNearDynamic();
    }
}
