/*
 * Pull listener that requests the page held in the activity's pageIndex, with its current gender
 * filter. NearbyResponseListener advances pageIndex after each successful page.
 */
package com.ixdarix.knowchat.activity.discover;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 上拉：以当前的筛选条件加载下一页
 */
class NearbyRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final DiscoverPeopleNearbyActivity activity;

    NearbyRefreshListener(DiscoverPeopleNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.requestPeople(activity.pageIndex, activity.genderFilter);
    }
}
