/*
 * Reloads nearby people from the first page on pull to refresh. isRefresh makes the reply replace
 * the list, and setting cursorLocation to 0 restarts paging.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新附近的人
 */
class NearbyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final NearbyPeopleFragment fragment;

    NearbyRefreshListener(NearbyPeopleFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onRefresh() {
        fragment.isRefresh = true;
        fragment.cursorLocation = 0;
        fragment.peopleNearbyBrowseNew();
    }
}
