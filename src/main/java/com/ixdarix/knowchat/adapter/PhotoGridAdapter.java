/*
 * Shows a post's pictures as 90 dp square, centre-cropped cells. When the pay state given at
 * construction is "NoPaid", every cell shows the system lock icon instead of its picture;
 * otherwise each cell loads its picture from its location. The lock choice is fixed for the
 * adapter's whole life.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdarix.knowchat.entity.Picture;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 动态详情的图片格：未付费的付费图片只显示占位（点开时先付费）。
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<Picture> pictures;
    private final boolean locked;

    public PhotoGridAdapter(Context context, List<Picture> pictures, boolean editable, String price, String payState, String memberId) {
        this.context = context;
        this.pictures = pictures;
        // Any other pay state, including null, leaves the pictures unlocked.
        this.locked = "NoPaid".equals(payState);
    }

    @Override
    public int getCount() {
        // A null picture list gives an empty grid.
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The passed view is reused when it is an ImageView, and its size and scale type are set
        // again anyway.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = DensityUtils.dp2px(context, 90);
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (locked) {
            image.setImageResource(android.R.drawable.ic_lock_lock);
        } else {
            // Loads from getLocation, not from getPath.
            ImageLoader.getInstance().displayImage(pictures.get(position).getLocation(), image);
        }
        return image;
    }
}
