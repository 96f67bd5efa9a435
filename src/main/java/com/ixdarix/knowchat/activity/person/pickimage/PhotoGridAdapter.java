/*
 * Grid adapter that shows a fixed camera cell at position 0 followed by the photos; each cell is a
 * square a third of the screen wide, and Glide loads the photos into it.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.ImageItem;
import com.ixdarix.knowchat.utils.DensityUtils;

import java.util.List;

/**
 * 选照片的网格：第 0 格是拍照入口，其后是照片
 */
class PhotoGridAdapter extends BaseAdapter {

    private final Context context;
    private List<ImageItem> photos;
    /**
     * Side length in pixels, e.g. a 1080 px wide screen gives 360.
     */
    private final int cellSize;

    PhotoGridAdapter(Context context, List<ImageItem> photos) {
        this.context = context;
        this.photos = photos;
        this.cellSize = DensityUtils.getScreenWidth(context) / 3;
    }

    void setPhotos(List<ImageItem> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra position for the camera cell, so an empty list still gives a count of 1.
        return photos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions are shifted by one: position 1 maps to photos index 0, and position 0 returns
        // null.
        return position == 0 ? null : photos.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context);
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        }
        if (position == 0) {
            // Clearing cancels any Glide load still aimed at a recycled cell, so a late photo
            // cannot replace the camera icon.
            Glide.with(context).clear(cell);
            cell.setImageResource(R.drawable.take_photo_camera);
        } else {
            // override decodes each photo at the cell size instead of at its full resolution.
            Glide.with(context).load(photos.get(position - 1).getPath()).override(cellSize, cellSize)
                    .placeholder(R.drawable.common_def_square_70).into(cell);
        }
        return cell;
    }
}
