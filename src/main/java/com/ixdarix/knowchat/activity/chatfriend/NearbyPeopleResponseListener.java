/*
 * Applies one page of nearby people to the shared peopleList, refreshes the adapter and picks
 * which of the three layouts to show.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.PeopleNearbyResultPack;

/**
 * 附近的人的应答：第一页替换列表，之后追加；没有人时显示提示
 */
class NearbyPeopleResponseListener implements Response.Listener<Object> {

    private final PeopleNearbyActivity activity;

    NearbyPeopleResponseListener(PeopleNearbyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(Object response) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.pullToRefreshListView.onRefreshComplete();
        // The parsed reply is kept on the activity even when it failed, replacing the previous
        // one.
        activity.peopleNearbyToPack = PeopleNearbyResultPack.parse(String.valueOf(response));
        if (!activity.peopleNearbyToPack.isSuccess()) {
            activity.showToastAlert(R.string.retry_later);
            return;
        }
        // The request pack's page decides the merge. Pull-down and a new location set it to 0, so
        // the list is replaced. Pull-up increments it, so page 1 is appended after page 0.
        if (activity.peopleNearbyOnPack.page == 0) {
            activity.peopleList.clear();
        }
        activity.peopleList.addAll(activity.peopleNearbyToPack.people);
        activity.listAdapter.notifyDataSetChanged();
        if (activity.peopleList.isEmpty()) {
            activity.switchLayout(View.VISIBLE, View.GONE, View.GONE);
        } else {
            activity.switchLayout(View.GONE, View.GONE, View.VISIBLE);
        }
    }
}
