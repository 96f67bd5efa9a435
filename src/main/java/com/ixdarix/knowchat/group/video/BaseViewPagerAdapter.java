/*
 * Serves a fixed list of fragments as pages, keeping the caller's list by reference.
 */
package com.ixdarix.knowchat.group.video;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 通用的Fragment PagerAdapter
 */
public class BaseViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public BaseViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list gives a page count of 0 and null items; otherwise position indexes
        // the list directly.
        if (mFragments == null || mFragments.size() <= 0) {
            return null;
        }
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return (mFragments != null && mFragments.size() > 0) ? mFragments.size() : 0;
    }

}
