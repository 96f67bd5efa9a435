/*
 * Restarts the dynamic list on pull to refresh. It sets isRefresh, resets cursorLocation to 0 and
 * clears initTime, then loads again.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新：从第一页重新加载
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final DynamicBaseFragment fragment;

    RefreshListener(DynamicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Set before the load so the reply is handled as a refresh rather than a further page.
        fragment.isRefresh = true;
        fragment.cursorLocation = 0;
        fragment.initTime = "";
        fragment.dynamicBrowse();
    }
}
