/*
 * Volley error callback for the moments list. It hides the spinner, stops the swipe refresh, marks
 * load-more as failed and lets the fragment show its error state.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 动态列表请求失败：首次加载时显示失败页
 */
class BrowseErrorListener implements Response.ErrorListener {

    private final DynamicBaseFragment fragment;

    BrowseErrorListener(DynamicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Once the fragment has no view, nothing is touched.
        if (fragment.getView() == null) {
            return;
        }
        fragment.flProgress.setVisibility(View.GONE);
        fragment.srlNearbyDynamic.setRefreshing(false);
        fragment.mAdapter.loadMoreFail();
        fragment.onLoadError();
    }
}
