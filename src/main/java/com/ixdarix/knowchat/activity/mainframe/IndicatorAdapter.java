/*
 * Gives the provide page's tab indicator one title view per entry in the fragment's titles list
 * and records each view in mTitleViews at its index. Tapping a tab moves the pager to it, except
 * that tapping tab 1 while it is already the current page opens the city dialog.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 服务页标签：标题取自 titles；点中已选中的城市标签时打开城市选择
 */
class IndicatorAdapter extends CommonNavigatorAdapter {

    private final ProvideFragment host;

    IndicatorAdapter(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        // The count is read straight from titles, so the navigator must be notified whenever
        // titles grows or shrinks.
        return host.titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText(host.titles.get(index));
        titleView.setNormalColor(Color.parseColor("#999999"));
        titleView.setSelectedColor(Color.parseColor("#333333"));
        titleView.setOnClickListener(new TitleClickListener(index));
        // If a view was already stored at this index, as after a refresh, it is replaced;
        // otherwise the new view is appended. Appending puts the view at the right index only when
        // views are requested in index order, where index equals the current size.
        if (index < host.mTitleViews.size()) {
            host.mTitleViews.set(index, titleView);
        } else {
            host.mTitleViews.add(titleView);
        }
        return titleView;
    }

    /**
     * Each title view gets its own listener holding its fixed index.
     */
    private class TitleClickListener implements View.OnClickListener {

        private final int index;

        TitleClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // A second tap on tab 1 while on page 1 opens the city picker instead of reselecting
            // the page; any other tap just selects its page.
            if (index == 1 && host.mCurPosition == 1) {
                host.showCityDialog();
            } else {
                host.mVpProvide.setCurrentItem(index);
            }
        }
    }
}
