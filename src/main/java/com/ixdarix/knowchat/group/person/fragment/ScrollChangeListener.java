/*
 * Pauses the photo banner once the page has scrolled at least the banner's height and resumes it
 * otherwise. It calls stopLoop or startLoop on every scroll event.
 */
package com.ixdarix.knowchat.group.person.fragment;

import androidx.core.widget.NestedScrollView;

import com.ixdarix.knowchat.view.loopview.BannerView;

/**
 * 个人主页滚动：照片轮播滚出屏幕时停止轮播，回到屏幕内再继续
 */
class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {

    private final PersonHomeFragment fragment;

    ScrollChangeListener(PersonHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (fragment.mChildImageFragment == null || fragment.mChildImageFragment.getBannerView() == null) {
            return;
        }
        BannerView banner = fragment.mChildImageFragment.getBannerView();
        // With a 600 px banner, scrollY 600 stops the loop and scrollY 599 starts it.
        if (scrollY >= banner.getHeight()) {
            banner.stopLoop();
        } else {
            banner.startLoop();
        }
    }
}
