/*
 * Keeps the dot row in step with swipes by checking the dot at the same index as the selected
 * page; the array is indexed by position, so it needs one dot per page.
 */
package com.ixdarix.knowchat.activity.guard;

import androidx.viewpager.widget.ViewPager;

/**
 * 引导页翻页时选中对应的页码点
 */
class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final EntryGuideActivity activity;

    GuidePageChangeListener(EntryGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.pageNumButtons[position].setChecked(true);
    }
}
