/*
 * Handles a failed nearby people request. It ends the progress and refresh indicators, marks load
 * more as failed and lets the fragment show its error state.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 附近的人请求失败：首次加载时显示失败页
 */
class PeopleNearbyErrorListener implements Response.ErrorListener {

    private final NearbyPeopleFragment fragment;

    PeopleNearbyErrorListener(NearbyPeopleFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // With no view the fragment's layout is gone, so none of its view fields are touched.
        if (fragment.getView() == null) {
            return;
        }
        fragment.flProgress.setVisibility(View.GONE);
        fragment.srlNearbyPeople.setRefreshing(false);
        fragment.mAdapter.loadMoreFail();
        fragment.onLoadError();
    }
}
