/*
 * Handles a failed dynamic detail request. It ends the pull-to-refresh and hides the progress view
 * before toasting, so the page does not stay in a loading state.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 动态详情加载失败：收起刷新与进度，提示网络异常。
 */
class QueryNearDynamicErrorListener implements Response.ErrorListener {

    private final DynamicDetailActivity activity;

    QueryNearDynamicErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.providechat_detail_sv.onRefreshComplete();
        activity.progressloading.setVisibility(View.GONE);
        ToastUtils.show(activity, R.string.ha1_network_error);
    }
}
