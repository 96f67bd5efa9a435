/*
 * Pull-to-refresh handler that resets paging and requests the first guard page again.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新：从第一页重新载入
 */
class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final GuardListBaseFragment host;

    PullRefreshListener(GuardListBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        // Unlike LoadDataRunnable, it does not turn the spinner on, because the pull gesture
        // already shows it.
        host.mInitTime = "";
        host.mCursorLocation = 0;
        host.guardBrowse();
    }
}
