/*
 * Grid adapter for picking local media, shared by photos and videos. mode decides both which list
 * setData installs and which path each cell loads, so setMode must be called before setData. Each
 * cell's check mark mirrors the resource's own checked flag. The selected photo, video and cell
 * fields are separate state for callers, and getView never touches them.
 */
package com.ixdarix.knowchat.reshelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.view.CheckableItemView;

import java.util.List;

/**
 * 选图/选视频的网格：mode 1 列图片，mode 2 列视频（显示其缩略画面）；每格勾选状态随资源
 */
public class MediaGridAdapter extends BaseAdapter {

    private final Context context;
    private List<? extends MediaResource> items;
    private int mode = 1;

    public MediaGridAdapter(Context context, List<? extends MediaResource> items) {
        this.context = context;
        this.items = items;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** 换成某相册的图片或视频（按 mode 取其一） */
    public void setData(List<? extends MediaResource> photos, List<? extends MediaResource> videos) {
        // Only mode 2 takes videos; 1 and any other value take photos.
        this.items = mode == 2 ? videos : photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckableItemView cell = (CheckableItemView) convertView;
        if (cell == null) {
            // Cells are square, a quarter of the grid width wide: a width of 1080 px gives 270 px.
            // Before layout the parent width is 0, so the screen width is used instead. The size
            // is set only when a cell is created.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : context.getResources().getDisplayMetrics().widthPixels / 4;
            cell = new CheckableItemView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        MediaResource item = items.get(position);
        // Video cells load the thumbnail path, which VideoHelper sets to the video file itself.
        String path = mode == 2 ? item.getThumbPath() : item.getPath();
        Glide.with(context).load(path).placeholder(R.drawable.common_def_square_70).into(cell.getImageView());
        cell.setChecked(item.isChecked());
        return cell;
    }

    /* The picked photo or video and its cell (MsgPhotoAllShowActivity picks one). */

    private ImageResItem selectedPhoto;
    private MediaResource selectedVideo;
    private com.ixdarix.knowchat.view.CheckableItemView selectedView;

    public ImageResItem getSelectedPhoto() { return selectedPhoto; }
    public void setSelectedPhoto(ImageResItem photo) { this.selectedPhoto = photo; }
    public MediaResource getSelectedVideo() { return selectedVideo; }
    public void setSelectedVideo(MediaResource video) { this.selectedVideo = video; }
    public com.ixdarix.knowchat.view.CheckableItemView getSelectedView() { return selectedView; }
    public void setSelectedView(com.ixdarix.knowchat.view.CheckableItemView view) { this.selectedView = view; }
}
