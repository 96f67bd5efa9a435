/*
 * On each page selection, stores the position in the host's indexs and asks the host's handler to
 * redraw the page counter.
 */
package com.ixdarix.knowchat.view;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻到某页：记下当前页并刷新页码
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final ViewPagePictureActivity host;

    PageChangeListener(ViewPagePictureActivity host) {
        this.host = host;
    }

    @Override
    public void onPageSelected(int position) {
        // Set before the message is sent so the handler reads the new index.
        host.indexs = position;
        host.handler.sendEmptyMessage(PictureHandler.REFRESH);
    }
}
