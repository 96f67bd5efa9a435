/*
 * Page-change listener that ends the ViewMomentsCards tracking event for the old tab and begins
 * one for the new tab, keeping the tab title on the fragment between calls.
 */
package com.ixdarix.knowchat.activity.accompany;

import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.utils.PageTracker;

import java.util.HashMap;

/**
 * 切换动态标签：结束上一标签的浏览统计，记下当前标签
 */
class MomentsPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final DynamicFragment fragment;

    MomentsPageChangeListener(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        HashMap<String, Object> map = new HashMap<>();
        // Read before the overwrite below, so the end event names the tab being left.
        map.put("Location_Moments", fragment.locationMoments);
        PageTracker.endEvent("ViewMomentsCards", map);
        fragment.locationMoments = String.valueOf(fragment.mAdapter.getPageTitle(position));
        HashMap<String, Object> next = new HashMap<>();
        next.put("Location_Moments", fragment.locationMoments);
        PageTracker.beginEvent("ViewMomentsCards", next);
    }
}
