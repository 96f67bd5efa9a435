/*
 * Supplies the tab titles for MixWithDrawExchActivity's MagicIndicator navigator. The tab count
 * follows the activity's mTitles, and tapping a title moves mViewPager to the same index. Titles
 * and pager pages must therefore be kept in the same order and number.
 */
package com.ixdarix.knowchat.group.invite;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 提现、兑换两个页签的标题，点标题切页
 */
class TitleNavigatorAdapter extends CommonNavigatorAdapter {

    private final MixWithDrawExchActivity activity;

    TitleNavigatorAdapter(MixWithDrawExchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.mTitles.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText(activity.mTitles[index]);
        titleView.setGravity(Gravity.CENTER);
        // Unselected titles are drawn grey and the selected one darker. The library's title view
        // switches between the two colours as the selection changes.
        titleView.setNormalColor(Color.parseColor("#999999"));
        titleView.setSelectedColor(Color.parseColor("#333333"));
        titleView.setOnClickListener(v -> activity.mViewPager.setCurrentItem(index));
        return titleView;
    }
}
