/*
 * Gives the navigator one ScaleTitleView per title string, and turns a click on a title into a
 * page change on the bound ViewPager.
 */
package com.ixdarix.knowchat.common.adapter;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 分区标题栏：选中的标题按比例放大，点标题切换到对应页
 */
public class TabTitleAdapter extends CommonNavigatorAdapter {

    private final String[] titles;
    private final float selectedScale;
    private final float normalScale;
    /**
     * Optional. Until bindViewPager is called, clicks on titles do nothing.
     */
    private ViewPager viewPager;

    public TabTitleAdapter(String[] titles, float selectedScale, float normalScale) {
        this.titles = titles;
        this.selectedScale = selectedScale;
        this.normalScale = normalScale;
    }

    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // The number of tabs equals the length of the titles array; each index must also be a
        // valid page in the pager.
        return titles.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ScaleTitleView titleView = new ScaleTitleView(context, selectedScale, normalScale);
        titleView.setText(titles[index]);
        // Each listener captures its own index, and the pager is read when the click happens, so
        // binding after the titles are built still works.
        titleView.setOnClickListener(v -> {
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }
}
