/*
 * Applies one page of the guard-list reply to the host fragment. The reply is parsed; the header
 * text, icon, init time and cursor are stored on the host for the next request; then the rows are
 * replaced or appended and the load-more footer is updated.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.notice.guard.GuardBrowseResult;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 守护列表一页：第一页替换列表，之后的页追加；记下下一页的游标，更新顶部说明；没有数据时显示空提示
 */
class GuardBrowseSuccessListener implements Response.Listener<Object> {

    private final GuardListBaseFragment host;

    GuardBrowseSuccessListener(GuardListBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(Object response) {
        if (host.mContext == null) {
            return;
        }
        host.srlGuardList.setRefreshing(false);
        GuardBrowseResult result = GuardBrowseResult.parse(String.valueOf(response));
        // Any ReturnFlag other than "1" fails the footer and shows the server text, leaving the
        // rows and the cursor as they were.
        if (!"1".equals(result.returnFlag)) {
            host.mAdapter.loadMoreFail();
            ToastUtils.show(host.mContext, result.returnText);
            return;
        }
        // Read before the cursor is overwritten below. A cursor of 0, as set by refresh and
        // reload, marks the first page.
        boolean firstPage = host.mCursorLocation == 0;
        host.mTipsText = result.tipsText;
        host.mGuardIconImage = result.guardIconImage;
        host.setHeaderView();
        // The init time and cursor from this reply are kept for the next page request.
        host.mInitTime = result.initTime;
        host.mCursorLocation = result.cursorLocation;
        if (firstPage) {
            host.mAdapter.setNewData(result.guards);
            // The empty view is set only when the first page is empty. An empty later page only
            // ends loading.
            if (result.guards.isEmpty()) {
                host.mAdapter.setEmptyView(host.tvEmptyView);
            }
        } else {
            host.mAdapter.addData(result.guards);
        }
        // An empty page ends load-more. For example, a page of 20 rows completes the load and the
        // next scroll asks for more, while a page of 0 rows shows the end footer.
        if (result.guards.isEmpty()) {
            host.mAdapter.loadMoreEnd();
        } else {
            host.mAdapter.loadMoreComplete();
        }
    }
}
