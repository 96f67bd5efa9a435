/*
 * Adapter for the album picker list, showing each album's name, item count and first item as its
 * cover. One adapter serves both image albums and video albums: type decides how each element is
 * cast and which path the cover uses. It also keeps the checked album and its row for the caller,
 * and getView sets checkedCover whenever it draws a checked row.
 */
package com.ixdarix.knowchat.reshelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.view.CheckableCoverView;

import java.util.List;

/**
 * 相册列表（图片相册 Album 或视频相册 VideoAlbum，按 type）；记着当前选中的相册与其行
 */
public class AlbumCoverAdapter extends BaseAdapter {

    private final List<?> albums;
    private final Context context;
    private int type;
    private CheckableCoverView checkedCover;
    private Album checkedAlbum;
    private VideoAlbum checkedVideoAlbum;

    public AlbumCoverAdapter(List<?> albums, Context context) {
        this.albums = albums;
        this.context = context;
    }

    /** 0 图片相册，1 视频相册 */
    public void setType(int type) {
        this.type = type;
    }

    public CheckableCoverView getCheckedCover() { return checkedCover; }
    public void setCheckedCover(CheckableCoverView view) { this.checkedCover = view; }
    public Album getCheckedAlbum() { return checkedAlbum; }
    public void setCheckedAlbum(Album album) { this.checkedAlbum = album; }
    public VideoAlbum getCheckedVideoAlbum() { return checkedVideoAlbum; }
    public void setCheckedVideoAlbum(VideoAlbum album) { this.checkedVideoAlbum = album; }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are cast straight to CheckableCoverView, which works as long as this
        // adapter creates every row in the list.
        CheckableCoverView row = convertView == null ? new CheckableCoverView(context) : (CheckableCoverView) convertView;
        List<? extends MediaResource> items;
        boolean checked;
        // Only 1 selects video albums; 0 and any other value fall through to image albums, so the
        // element type of albums must match the type that was set.
        if (type == 1) {
            VideoAlbum album = (VideoAlbum) albums.get(position);
            row.setName(album.getName(), album.getVideos().size());
            items = album.getVideos();
            checked = album.isChecked();
        } else {
            Album album = (Album) albums.get(position);
            row.setName(album.getName(), album.getPhotos().size());
            items = album.getPhotos();
            checked = album.isChecked();
        }
        // Video covers use the thumbnail path and image covers the file path. An empty album
        // passes null to Glide as the model.
        String cover = items.isEmpty() ? null : type == 1 ? items.get(0).getThumbPath() : items.get(0).getPath();
        Glide.with(context).load(cover).placeholder(R.drawable.common_def_square_70).into(row.getCoverView());
        row.setChecked(checked);
        if (checked) {
            checkedCover = row;
        }
        return row;
    }
}
