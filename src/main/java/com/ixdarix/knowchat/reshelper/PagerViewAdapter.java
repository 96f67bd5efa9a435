/*
 * Pager adapter over a list of ready-made views that the caller owns; each page object is the view
 * itself.
 */
package com.ixdarix.knowchat.reshelper;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 以一组现成的视图为页的翻页适配器；删去一页后 notifyDataSetChanged 即重排
 */
public class PagerViewAdapter extends PagerAdapter {

    private final List<? extends View> views;

    public PagerViewAdapter(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view that is already attached to a parent is not added again, because addView throws
        // for a view that has a parent.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Views removed from the list return POSITION_NONE so the pager drops them. For example,
        // after B is removed from A, B, C, the view C reports index 1.
        int index = views.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
