/*
 * Resets the fragment's paging state to an empty init time and cursor 0, then loads, so the fetch
 * starts again from the first page; the reset must come before loadData.
 */
package com.ixdarix.knowchat.group.notice.contact;

/**
 * 重新从第一页拉取列表
 */
class RefreshLoadRunnable implements Runnable {

    private final ContactsBaseFragment fragment;

    RefreshLoadRunnable(ContactsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setInitTime("");
        fragment.setCursorLocation(0);
        fragment.loadData();
    }
}
