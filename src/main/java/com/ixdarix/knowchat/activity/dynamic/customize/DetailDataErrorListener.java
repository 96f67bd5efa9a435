/*
 * Handles a failed detail-page request. If the activity is still alive, it stops the pull-refresh
 * spinner, marks the adapter's load-more as failed and shows the network-error toast. The list
 * already shown is left as it was.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 模块详情请求失败：收起刷新、结束本次加载并提示
 */
class DetailDataErrorListener implements Response.ErrorListener {

    private final CustomizeDetailActivity host;

    DetailDataErrorListener(CustomizeDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!host.isFinishing()) {
            host.srlDetail.setRefreshing(false);
            host.adapter.loadMoreFail();
            ToastUtils.showResource(host.mContext, R.string.provide_network_error);
        }
    }
}
