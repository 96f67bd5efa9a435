/*
 * Pull to refresh handler that reruns the presenter's browse with UserManager's member id, read at
 * refresh time so each refresh uses the current member.
 */
package com.ixdarix.knowchat.group.mine.goddess;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdarix.knowchat.common.manager.UserManager;

/**
 * 下拉刷新：重新拉取女神列表
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final FreeGoddessFragment fragment;

    RefreshListener(FreeGoddessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.getPresenter().browse(UserManager.getMemberId());
    }
}
