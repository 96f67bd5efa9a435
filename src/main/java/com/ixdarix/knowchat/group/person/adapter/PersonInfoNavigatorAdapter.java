/*
 * Builds the tab titles for the profile info pager. A selected title is scaled to selectedScale
 * and any other title to normalScale, on top of the library's colour switch. Clicking a title
 * moves the ViewPager given to setViewPager; until that is called, clicks do nothing.
 */
package com.ixdarix.knowchat.group.person.adapter;

import android.content.Context;
import android.graphics.Color;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 个人主页资料页签的标题：未选中与选中时按给出的比例缩放，点标题切到对应页
 */
public class PersonInfoNavigatorAdapter extends CommonNavigatorAdapter {

    private final String[] titles;
    private final float normalScale;
    private final float selectedScale;
    /**
     * This field is set after construction and stays null until setViewPager is called.
     */
    private ViewPager viewPager;

    public PersonInfoNavigatorAdapter(String[] titles, float normalScale, float selectedScale) {
        this.titles = titles;
        this.normalScale = normalScale;
        this.selectedScale = selectedScale;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context) {
            @Override
            public void onSelected(int i, int totalCount) {
                // super is called first so the library still applies the selected colour before
                // the scaling.
                super.onSelected(i, totalCount);
                // Both axes use the same factor; for example, 1.2 enlarges the title by a fifth
                // without changing its proportions.
                setScaleX(selectedScale);
                setScaleY(selectedScale);
            }

            @Override
            public void onDeselected(int i, int totalCount) {
                super.onDeselected(i, totalCount);
                setScaleX(normalScale);
                setScaleY(normalScale);
            }
        };
        titleView.setText(titles[index]);
        titleView.setNormalColor(Color.parseColor("#999999"));
        titleView.setSelectedColor(Color.parseColor("#333333"));
        titleView.setOnClickListener(v -> {
            // Guards against clicks that arrive before setViewPager has been called.
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }
}
