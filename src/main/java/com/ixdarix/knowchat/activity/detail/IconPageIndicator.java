/*
 * Row of dot views, one per ViewPager page, that follows page changes. setViewPager registers the
 * indicator as the page listener and builds the dots. Dots are rebuilt only in
 * notifyDataSetChanged, so it must be called again whenever the page count changes. onPageSelected
 * paints the current dot white and the rest half-transparent.
 */
package com.ixdarix.knowchat.activity.detail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播图下方的圆点：每页一个，当前页为白色，其余半透明；跟随所绑定的 ViewPager 翻页
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * The bound pager; it stays null until setViewPager is called.
     */
    private ViewPager viewPager;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** 绑定 ViewPager，并按其页数画出圆点 */
    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager, so one indicator never gets page events from two
        // pagers.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** 页数改变后重画圆点 */
    public void notifyDataSetChanged() {
        removeAllViews();
        // No dots while no pager or adapter is bound.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // 6 dp in pixels; for example, density 3.0 gives 18 px dots with 9 px margins on each
        // side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // New dots have no fill color until this call paints them.
        onPageSelected(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
