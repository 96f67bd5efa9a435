/*
 * Lays out the picked pictures as square cells a quarter of the screen wide, plus a trailing add
 * cell while fewer than max are picked. Each picture cell loads its thumbnail or path and may
 * carry a cover label on the first cell. It also has a delete mark that reports the position and
 * picture to the listener, which must do the removal and pass the new list back through setData.
 * Cells are rebuilt on every call.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.Picture;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页的图片/视频网格：每格一张（视频显示缩略图），角上“×”删除；未满 max 时最后一格为“添加”。
 * markCover 为 true 时第一格标“封面”
 */
public class PublishGridAdapter extends BaseAdapter {

    public interface OnDeleteListener {
        void delete(int position, Picture pic);
    }

    private final Context context;
    private final boolean markCover;
    private final int max;
    /**
     * Never null after construction, because setData replaces null with an empty list.
     */
    private List<Picture> list = new ArrayList<>();
    private OnDeleteListener onDeleteListener;

    public PublishGridAdapter(Context context, List<Picture> list, boolean markCover, int max) {
        this.context = context;
        this.markCover = markCover;
        this.max = max;
        setData(list);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.onDeleteListener = listener;
    }

    public void setData(List<Picture> list) {
        // Keeps the caller's list itself, so the caller's own edits show up on the next redraw.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setList(List<Picture> list) {
        // Same as setData.
        setData(list);
    }

    @Override
    public int getCount() {
        // For example, with max 9, three pictures give four cells, the fourth being the add cell;
        // nine pictures give nine cells and no add cell.
        return list.size() < max ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so callers get null for it.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // For example, a screen 1080 pixels wide gives cells 270 pixels square.
        int size = context.getResources().getDisplayMetrics().widthPixels / 4;
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(size, size));
        // Positions at or past the list size are the add cell, which gets no cover label and no
        // delete mark.
        if (position >= list.size()) {
            image.setImageResource(R.drawable.release_dynamic_add_pic);
            return cell;
        }
        final Picture pic = list.get(position);
        // A picture of type 1 that has a thumbnail path shows the thumbnail; any other picture
        // shows its full path.
        String path = pic.getType() == 1 && pic.getThumbPath() != null ? pic.getThumbPath() : pic.getPath();
        Glide.with(context).load(path).placeholder(R.drawable.common_def_square_70).into(image);
        if (markCover && position == 0) {
            TextView cover = new TextView(context);
            cover.setText("封面");
            cover.setTextColor(Color.WHITE);
            cell.addView(cover, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.START));
        }
        TextView delete = new TextView(context);
        delete.setText("×");
        delete.setTextColor(Color.RED);
        // position and pic are captured at bind time, so after a removal the grid has to be
        // redrawn for the marks to report current positions.
        delete.setOnClickListener(v -> {
            if (onDeleteListener != null) {
                onDeleteListener.delete(position, pic);
            }
        });
        cell.addView(delete, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return cell;
    }
}
