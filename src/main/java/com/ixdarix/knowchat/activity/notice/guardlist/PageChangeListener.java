/*
 * When a page of the guard pager is selected, this records its position on the host and makes that
 * page's fragment reload its data.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import androidx.viewpager.widget.ViewPager;

/**
 * 守护列表翻页：记下当前页并重新载入该页
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final GuardListFragment host;

    PageChangeListener(GuardListFragment host) {
        this.host = host;
    }

    @Override
    public void onPageSelected(int position) {
        // The cast below requires every page from the adapter to be a GuardListBaseFragment.
        host.pageSelectedPosition = position;
        ((GuardListBaseFragment) host.adapter.getItem(position)).initLoadData();
    }
}
