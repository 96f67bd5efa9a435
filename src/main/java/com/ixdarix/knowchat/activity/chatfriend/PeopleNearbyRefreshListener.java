/*
 * Drives the nearby list's two pull gestures through the shared request pack.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉重新定位并刷新，上拉加载下一页
 */
class PeopleNearbyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final PeopleNearbyActivity activity;

    PeopleNearbyRefreshListener(PeopleNearbyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.peopleNearbyOnPack.page = 0;
        // Clearing the old fix makes LocationPollTask wait for a new one instead of reusing it.
        activity.pnLocation = null;
        activity.getLocation(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is bumped before updateData, so the request asks for the next page with the
        // last coordinates.
        activity.peopleNearbyOnPack.page++;
        activity.updateData();
    }
}
