/*
 * On each tab switch, asks the vp_person_info pager to lay out again so its height can follow the
 * newly selected page. Nothing happens when the fragment has no view.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixdarix.knowchat.R;

/**
 * 切换资料页签后重新量高度，使页签区随当前页的内容变高变矮
 */
class PersonInfoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final PersonInfoFragment fragment;

    PersonInfoPageChangeListener(PersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        View root = fragment.getView();
        if (root != null) {
            root.findViewById(R.id.vp_person_info).requestLayout();
        }
    }
}
