/*
 * On a failed page request, stops the refresh spinner and progress ring and marks the adapter's
 * load-more as failed. It shows the empty view only if no albums are listed, then toasts a network
 * error.
 */
package com.ixdarix.knowchat.activity.provide;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 服务列表请求失败：收起加载状态并提示
 */
class AlbumBrowseErrorListener implements Response.ErrorListener {

    private final ProvideBaseFragment host;

    AlbumBrowseErrorListener(ProvideBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Does nothing once the fragment's view is gone.
        if (host.getView() == null) {
            return;
        }
        host.srlProvide.setRefreshing(false);
        host.flProgressRing.setVisibility(View.GONE);
        host.mAdapter.loadMoreFail();
        host.mAdapter.isUseEmpty(host.albumList.isEmpty());
        ToastUtils.showResource(host.mContext, R.string.provide_network_error);
    }
}
