/*
 * Works like the plain tab adapter, but wraps each scaling title in a FrameLayout with a small red
 * dot in the top-right corner. getTitleView builds the title, links its click to the bound
 * ViewPager and stores the dot in badges under its index. getBadgeView therefore returns the dot
 * from the latest build for that index, or null before the navigator has built it. The wrapper
 * passes selection changes on to the inner title, so the scaling still happens.
 */
package com.ixdarix.knowchat.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 带红点的标题栏：选中的标题按比例放大，点标题切换到对应页；getBadgeView 取某一标题的红点（默认隐藏）
 */
public class TitleNavigatorAdapter extends CommonNavigatorAdapter {

    private final String[] titles;
    private final float selectedScale;
    private final float normalScale;
    /**
     * Keyed by tab index. Building the titles again replaces each entry with the new dot view.
     */
    private final SparseArray<View> badges = new SparseArray<>();
    /**
     * Read when a click happens; clicks do nothing until bindViewPager is called.
     */
    private ViewPager viewPager;

    public TitleNavigatorAdapter(String[] titles, float selectedScale, float normalScale) {
        this.titles = titles;
        this.selectedScale = selectedScale;
        this.normalScale = normalScale;
    }

    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public View getBadgeView(int position) {
        // Returns null for an index whose title has not been built yet.
        return badges.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        BadgeTitle title = new BadgeTitle(context, new ScaleTitleView(context, selectedScale, normalScale));
        // The text is set on the inner title; the wrapper only lays it out and adds the dot.
        title.text.setText(titles[index]);
        title.setOnClickListener(v -> {
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
        });
        // Stored so that getBadgeView can reach this dot later.
        badges.put(index, title.badge);
        return title;
    }

    /** 标题文字与右上角的红点 */
    private static class BadgeTitle extends FrameLayout implements IPagerTitleView {

        final ScaleTitleView text;
        final View badge;

        BadgeTitle(Context context, ScaleTitleView text) {
            super(context);
            this.text = text;
            addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            // Converts 6 dp to pixels; at density 2.0 the dot is 12 px square.
            int size = (int) (6 * context.getResources().getDisplayMetrics().density);
            badge = new View(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            badge.setBackground(dot);
            // Hidden until a caller changes the visibility of the view returned by getBadgeView.
            badge.setVisibility(GONE);
            // Top and end gravity pin the dot to the top-right corner in left-to-right layouts.
            addView(badge, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }

        @Override
        public void onSelected(int index, int totalCount) {
            // The wrapper has no selected look of its own, so the call is passed on and the inner
            // title scales and recolors.
            text.onSelected(index, totalCount);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            text.onDeselected(index, totalCount);
        }
    }
}
