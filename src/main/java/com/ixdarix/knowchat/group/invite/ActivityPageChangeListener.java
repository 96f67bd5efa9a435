/*
 * Listens to page changes on the withdraw/exchange activity's pager and hides the soft keyboard
 * each time a page is selected.
 */
package com.ixdarix.knowchat.group.invite;

import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.utils.KeyboardUtils;

/**
 * 切换提现/兑换页签时收起软键盘
 */
class ActivityPageChangeListener implements ViewPager.OnPageChangeListener {

    private final MixWithDrawExchActivity activity;

    ActivityPageChangeListener(MixWithDrawExchActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll offsets and scroll state are not used; only page selection matters.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The focused view is what the keyboard is hidden from, so nothing happens when no view
        // has focus.
        if (activity.getCurrentFocus() != null) {
            KeyboardUtils.hideKeyboard(activity.getCurrentFocus());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
