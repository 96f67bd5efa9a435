/*
 * The reverse of GuidePageChangeListener: the checked dot's id is looked up in pageNumButtons and
 * the pager moves to that index.
 */
package com.ixdarix.knowchat.activity.guard;

import android.widget.RadioGroup;

/**
 * 点选页码点时翻到对应的引导页
 */
class GuideRadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final EntryGuideActivity activity;

    GuideRadioCheckListener(EntryGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int index = 0; index < activity.pageNumButtons.length; index++) {
            if (activity.pageNumButtons[index].getId() == checkedId) {
                // When a swipe has already checked the dot, the pager is on that page, so no
                // second setCurrentItem is issued.
                if (activity.guidePager.getCurrentItem() != index) {
                    activity.guidePager.setCurrentItem(index);
                }
                return;
            }
        }
    }
}
