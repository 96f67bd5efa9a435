/*
 * Backs a grid of visitor avatars. Each cell is a bare ImageView with square layout params of
 * columnWidth, and the shared ImageLoader fills it from the visitor's iconImage.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdarix.knowchat.entity.NearbyPeopleInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 个人主页来访者格：来访者头像
 */
public class VisitorAdapter extends BaseAdapter {

    private final Context context;
    private final List<NearbyPeopleInfo> visitors;
    /**
     * Side length of each square cell, applied only when a cell is first created.
     */
    private final int columnWidth;

    public VisitorAdapter(Context context, List<NearbyPeopleInfo> visitors, int columnWidth) {
        this.context = context;
        this.visitors = visitors;
        this.columnWidth = columnWidth;
    }

    @Override
    public int getCount() {
        return visitors.size();
    }

    @Override
    public Object getItem(int position) {
        return visitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast straight to ImageView, so the grid must only hand back cells
        // made here.
        ImageView icon = (ImageView) convertView;
        if (icon == null) {
            icon = new ImageView(context);
            icon.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
        }
        // The image is set on every bind, recycled cells included, so a reused cell is repainted
        // for its new position.
        ImageLoader.getInstance().displayImage(visitors.get(position).iconImage, icon);
        return icon;
    }
}
