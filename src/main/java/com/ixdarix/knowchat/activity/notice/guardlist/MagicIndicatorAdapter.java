/*
 * Builds the tab strip for the guard-list pager. The tab count and titles come from the host's
 * page adapter, each tab is a text title drawn grey or gold when selected, and tapping a tab moves
 * the view pager to that page.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import android.content.Context;
import android.graphics.Color;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 守护列表标签：标题取自分页适配器，点标签切换到该页
 */
class MagicIndicatorAdapter extends CommonNavigatorAdapter {

    private final GuardListFragment host;

    MagicIndicatorAdapter(GuardListFragment host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        // Delegates to the page adapter, so the number of tabs equals the number of pages.
        return host.adapter.getCount();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText(host.adapter.getPageTitle(index));
        titleView.setNormalColor(Color.parseColor("#999999"));
        titleView.setSelectedColor(Color.parseColor("#C09E40"));
        // index is captured per tab, so each title switches to its own page.
        titleView.setOnClickListener(v -> host.vpGuardList.setCurrentItem(index));
        return titleView;
    }
}
