/*
 * Grid adapter for the release page's selected images, drawn from the given list and capped at MAX
 * cells. Each image cell has a delete button that removes from that same list, refreshes the grid
 * and reports the new count to the optional OnPicChangeListener. When there are fewer than MAX
 * images, a trailing cell shows the add icon.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.ImageItem;
import com.ixdarix.knowchat.utils.ViewHolderUtil;

import java.util.List;

/**
 * 发布页的图片格子：已选图片（可删除），不满 9 张时最后一格为“添加”
 */
class PicGridAdapter extends BaseAdapter {

    /** 已选图片数量改变 */
    interface OnPicChangeListener {
        void onPicChanged(int count);
    }

    private static final int MAX = 9;

    private final Context context;
    private final List<ImageItem> items;
    private OnPicChangeListener listener;

    PicGridAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    void setOnPicChangeListener(OnPicChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // One extra "add" cell is added below the cap: 3 images give 4 cells, 8 give 9, and 9 give
        // 9 with no add cell.
        return items.size() < MAX ? items.size() + 1 : MAX;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no backing image, so it returns null.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.release_dynamic_pic_item, parent, false);
        }
        ImageView picView = ViewHolderUtil.get(convertView, R.id.ivReleaseDynamicPicItem);
        ImageView deleteView = ViewHolderUtil.get(convertView, R.id.ivReleaseDynamicPicItemDelete);
        if (position < items.size()) {
            Glide.with(context).load(items.get(position).getPath()).centerCrop().into(picView);
            deleteView.setVisibility(View.VISIBLE);
            // The handler is set again on every bind, so a recycled cell deletes the position it
            // now shows. The refresh rebinds every cell after later images shift down.
            deleteView.setOnClickListener(v -> {
                items.remove(position);
                notifyDataSetChanged();
                // The listener is optional; without one the new count is not reported.
                if (listener != null) {
                    listener.onPicChanged(items.size());
                }
            });
        } else {
            // The add icon replaces any image a recycled cell showed before, and its delete button
            // is hidden.
            picView.setImageResource(R.drawable.release_dynamic_add_pic);
            deleteView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
