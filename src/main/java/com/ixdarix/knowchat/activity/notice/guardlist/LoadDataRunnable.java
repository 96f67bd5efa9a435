/*
 * Resets paging to the first page and starts a guard-list request with the spinner shown.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

/**
 * 从第一页重新载入
 */
class LoadDataRunnable implements Runnable {

    private final GuardListBaseFragment host;

    LoadDataRunnable(GuardListBaseFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.mContext == null) {
            return;
        }
        // Clearing the init time and cursor makes the next reply count as the first page, so it
        // replaces the list.
        host.mInitTime = "";
        host.mCursorLocation = 0;
        host.srlGuardList.setRefreshing(true);
        host.guardBrowse();
    }
}
