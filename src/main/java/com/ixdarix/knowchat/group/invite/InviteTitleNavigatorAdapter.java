/*
 * MagicIndicator navigator adapter for the withdraw fragment's tabs. The tab count and titles come
 * from the fragment's pager adapter, and tapping a title moves the fragment's ViewPager to that
 * page. It reads mAdapter and mVpInviteWithdraw from the fragment, so both must be set before the
 * navigator asks for titles.
 */
package com.ixdarix.knowchat.group.invite;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 提现方式（支付宝、微信）页签：标题取自页面适配器，点标题切页
 */
class InviteTitleNavigatorAdapter extends CommonNavigatorAdapter {

    private final InviteWithdrawFragment fragment;

    InviteTitleNavigatorAdapter(InviteWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // The count is read from the pager adapter on each call, so the tabs follow that adapter's
        // page count.
        return fragment.mAdapter.getCount();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText(fragment.mAdapter.getPageTitle(index));
        titleView.setGravity(Gravity.CENTER);
        // Unselected titles are #999999 and the selected one is #333333.
        titleView.setNormalColor(Color.parseColor("#999999"));
        titleView.setSelectedColor(Color.parseColor("#333333"));
        // Each title keeps its own index, so a tap selects that title's page.
        titleView.setOnClickListener(v -> fragment.mVpInviteWithdraw.setCurrentItem(index));
        return titleView;
    }
}
