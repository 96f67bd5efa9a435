/*
 * Forwards every pager event to the magic indicator so the tab highlight follows the swipe. On
 * selection it also asks the fragment to switch its current page.
 */
package com.ixdarix.knowchat.activity.mainframe;

import androidx.viewpager.widget.ViewPager;

/**
 * 服务页翻页：同步标签指示器并切换当前页
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final ProvideFragment host;

    PageChangeListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        host.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator is updated first, and then the fragment is told to switch to the same
        // position.
        host.magicIndicator.onPageSelected(position);
        host.changeFragment(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        host.magicIndicator.onPageScrollStateChanged(state);
    }
}
