/*
 * Supplies detail pictures to a ViewPager, one fragment per picture. A static list remembers the
 * last non-null picture set, so an adapter built later with null pages through those same
 * pictures.
 */
package com.ixdarix.knowchat.activity.detail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixdarix.knowchat.entity.Picture;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情图片翻页：mode 0 为详情页里的轮播（点图进入全屏），mode 1 为全屏看图；
 * 不给图片时显示最近一次详情页的那组图片
 */
public class DetailPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Shared by every instance; it is replaced only when a non-null list is passed in.
     */
    private static final List<Picture> shown = new ArrayList<>();

    private final List<Picture> pictures;
    private final int mode;

    public DetailPagerAdapter(FragmentManager manager, List<Picture> pictures, int mode) {
        // Only the visible page is moved to resumed; the other pages stay started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if (pictures != null) {
            shown.clear();
            shown.addAll(pictures);
        }
        // Copied, so later changes to shown or to the caller's list don't change this adapter's
        // pages. For example, after a carousel of 3 pictures, new DetailPagerAdapter(m, null, 1)
        // has 3 pages. With null and nothing remembered it has 0.
        this.pictures = new ArrayList<>(pictures != null ? pictures : shown);
        this.mode = mode;
    }

    @Override
    public Fragment getItem(int position) {
        return DetailPictureFragment.newInstance(pictures.get(position).getPath(), position, mode);
    }

    @Override
    public int getCount() {
        return pictures.size();
    }
}
