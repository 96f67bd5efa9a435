/*
 * Supplies the two channel titles for the video page indicator. Index 0 gets a fixed recommended
 * label and index 1 gets the selected city name. Each title view is recorded in the fragment's
 * mTitleViews, where CityPickedListener later renames the city title.
 */
package com.ixdarix.knowchat.group.video;

import android.content.Context;
import android.graphics.Color;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 视频频道的标题：推荐、所选城市；再点已选中的城市标题打开城市选择
 */
class RegionNavigatorAdapter extends CommonNavigatorAdapter {

    private final VideoFragment fragment;

    RegionNavigatorAdapter(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // SecondMenuPagerTitleView is an inner class of VideoFragment, so it is created through
        // the fragment instance.
        VideoFragment.SecondMenuPagerTitleView titleView = fragment.new SecondMenuPagerTitleView(context);
        titleView.setText(index == 0 ? "推荐" : fragment.mCityName);
        titleView.setTextSize(16);
        titleView.setNormalColor(Color.parseColor("#99FFFFFF"));
        titleView.setSelectedColor(Color.WHITE);
        titleView.setOnClickListener(v -> {
            // Tapping the city title while its page is already showing opens the city picker; any
            // other tap switches to that page.
            if (index == 1 && fragment.mVpVideo.getCurrentItem() == 1) {
                fragment.onShowCityDialog();
            } else {
                fragment.mVpVideo.setCurrentItem(index);
            }
        });
        // When the index is already in the list, the new view replaces the old one, so rebuilding
        // the titles does not grow mTitleViews.
        if (fragment.mTitleViews.size() > index) {
            fragment.mTitleViews.set(index, titleView);
        } else {
            fragment.mTitleViews.add(titleView);
        }
        return titleView;
    }
}
