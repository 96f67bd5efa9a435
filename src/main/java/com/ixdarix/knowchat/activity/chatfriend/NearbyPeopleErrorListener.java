/*
 * Handles a failed nearby-people request. It hides the progress overlay, ends the pull-to-refresh
 * animation so the list can be pulled again, and shows a retry toast.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 附近的人请求失败
 */
class NearbyPeopleErrorListener implements Response.ErrorListener {

    private final PeopleNearbyActivity activity;

    NearbyPeopleErrorListener(PeopleNearbyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.pullToRefreshListView.onRefreshComplete();
        activity.showToastAlert(R.string.retry_later);
    }
}
