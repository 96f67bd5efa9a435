/*
 * When a page is selected, hides that page's red dot in fragment.mBadges and records a page view
 * named after the page's title; scroll callbacks are ignored.
 */
package com.ixdarix.knowchat.group.notice.contact;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.common.manager.SensorsTracker;

/**
 * 切到某页：隐藏该页的红点，记录页面浏览
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    private final ContactsFragment fragment;

    PageChangeListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Badges appear in the list only as titles are built and may be padded with nulls, so both
        // the bounds check and the null check are needed.
        if (position < fragment.mBadges.size() && fragment.mBadges.get(position) != null) {
            fragment.mBadges.get(position).setVisibility(View.GONE);
        }
        SensorsTracker.trackPageView(fragment.mTitles[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
