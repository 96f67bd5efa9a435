/*
 * Pages a fixed set of prebuilt views in a ViewPager, one per title. The page count comes from the
 * titles array, so the view array needs at least as many entries. Each page's View is also its key
 * object, which is why isViewFromObject compares by identity. destroyItem removes that same view,
 * which frees it to be added to the container again when the page returns.
 */
package com.ixdarix.knowchat.activity.invite.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 *
 * 邀请好友分享适配器
 *
 */
public class InviteShareViewPagerAdapter extends PagerAdapter {

    private View[] mModeViews;
    private String[] titles;

    public InviteShareViewPagerAdapter(View[] mModeViews,String[] titles){
        this.mModeViews = mModeViews;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mModeViews[position];
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull  Object object) {
        container.removeView((View)object);
    }

}
