/*
 * Load-more handler that requests the next guard page. guardBrowse uses the cursor left by the
 * last reply, so nothing is reset here.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 滑到底：按当前游标载入下一页
 */
class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    private final GuardListBaseFragment host;

    LoadMoreListener(GuardListBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onLoadMoreRequested() {
        host.guardBrowse();
    }
}
