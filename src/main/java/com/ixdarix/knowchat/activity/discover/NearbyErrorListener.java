/*
 * Error callback for a page of nearby people. It hides the loading layout, ends the
 * pull-to-refresh so the list can be pulled again, and toasts a network error. The list, page
 * index and filter stay as they were.
 */
package com.ixdarix.knowchat.activity.discover;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 附近的人请求失败：收起加载并提示，列表保持原样
 */
class NearbyErrorListener implements Response.ErrorListener {

    private final DiscoverPeopleNearbyActivity activity;

    NearbyErrorListener(DiscoverPeopleNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
        ToastUtils.show(activity, "网络异常，请稍后重试");
    }
}
