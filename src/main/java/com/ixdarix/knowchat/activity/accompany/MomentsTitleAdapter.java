/*
 * Navigator adapter that builds one text title for each page of the fragment's pager adapter,
 * taking the titles from it and switching the pager when a title is tapped.
 */
package com.ixdarix.knowchat.activity.accompany;

import android.content.Context;
import android.graphics.Color;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 动态页的标签标题：附近、最新、关注，点标题切换到对应页
 */
class MomentsTitleAdapter extends CommonNavigatorAdapter {

    private final DynamicFragment fragment;

    MomentsTitleAdapter(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The count comes straight from the pager adapter, so the titles and pages always match in
        // number.
        return fragment.mAdapter.getCount();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView title = new SimplePagerTitleView(context);
        title.setText(fragment.mAdapter.getPageTitle(index));
        title.setNormalColor(Color.GRAY);
        title.setSelectedColor(Color.BLACK);
        // index is captured per title, so each tap jumps to its own page.
        title.setOnClickListener(v -> fragment.vpNearby.setCurrentItem(index));
        return title;
    }
}
