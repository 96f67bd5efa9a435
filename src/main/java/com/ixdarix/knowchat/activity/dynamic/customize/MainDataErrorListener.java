/*
 * Handles a failed module-list request in the customize fragment. While the fragment is attached,
 * it stops the pull-refresh spinner and shows the network-error toast. The current modules and
 * flags are left as they were.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 模块列表请求失败：收起刷新并提示
 */
class MainDataErrorListener implements Response.ErrorListener {

    private final ProvideCustomizeFragment host;

    MainDataErrorListener(ProvideCustomizeFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (host.isAdded()) {
            host.srlCustomize.setRefreshing(false);
            ToastUtils.showResource(host.mContext, R.string.provide_network_error);
        }
    }
}
