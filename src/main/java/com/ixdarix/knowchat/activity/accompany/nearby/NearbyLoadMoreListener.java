/*
 * Loads the next page of nearby people. Clearing isRefresh makes PeopleNearbySuccessListener
 * append the results, and cursorLocation keeps the value that listener stored from the last reply.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 上拉加载下一页附近的人
 */
class NearbyLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    private final NearbyPeopleFragment fragment;

    NearbyLoadMoreListener(NearbyPeopleFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onLoadMoreRequested() {
        fragment.isRefresh = false;
        fragment.peopleNearbyBrowseNew();
    }
}
