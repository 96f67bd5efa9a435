/*
 * Supplies square image cells for a photo grid, one for each URL in the list, each itemWidth
 * pixels on a side. A cell the grid hands back is reused; every bind loads the photo with a
 * placeholder at a fixed decode size.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.GlideManager;

import java.util.List;

/**
 * 动态里的图片格子：每格边长相同
 */
class PhotoGridAdapter extends BaseAdapter {

    private final Context context;
    private final GlideManager glideManager;
    /**
     * Width and height in pixels of every cell.
     */
    private final int itemWidth;
    /**
     * Kept as the same list object, so the cell count always follows its current size.
     */
    private final List<String> photos;

    PhotoGridAdapter(Context context, GlideManager glideManager, int itemWidth, List<String> photos) {
        this.context = context;
        this.glideManager = glideManager;
        this.itemWidth = itemWidth;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Setup runs only for new cells; a reused cell keeps its scale type and size.
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        }
        // The load runs on every bind, reused cell or not, so a recycled cell shows the
        // placeholder until its new photo arrives; override decodes the image at the cell size.
        glideManager.load(photos.get(position)).placeholder(R.drawable.common_def_square_70).override(itemWidth, itemWidth).into(imageView);
        return imageView;
    }
}
