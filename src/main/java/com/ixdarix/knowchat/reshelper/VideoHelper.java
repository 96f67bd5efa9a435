/*
 * Queries the media store once for all external videos, newest first, and builds a flat video list
 * plus albums keyed by bucket display name. Either getter runs the query on first use, and later
 * calls return cached data; getVideoAlbumList copies the albums into a new list on each call.
 */
package com.ixdarix.knowchat.reshelper;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取媒体库中的视频（新的在前）及其所在的相册；缩略图即视频本身（显示时取其画面）
 */
public class VideoHelper {

    private final Context context;
    private final List<MediaResource> videos = new ArrayList<MediaResource>();
    private final Map<String, VideoAlbum> albums = new LinkedHashMap<String, VideoAlbum>();
    private boolean loaded;

    public VideoHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public List<MediaResource> getVideoList() {
        load();
        return videos;
    }

    public List<VideoAlbum> getVideoAlbumList() {
        load();
        return new ArrayList<VideoAlbum>(albums.values());
    }

    private void load() {
        if (loaded) {
            return;
        }
        // Marked as loaded before the query runs, so a null cursor leaves both lists empty from
        // then on.
        loaded = true;
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                MediaResource video = new MediaResource();
                video.setPath(cursor.getString(0));
                // The thumbnail path is the video file itself; grid cells hand it to Glide, which
                // draws a frame from it.
                video.setThumbPath(cursor.getString(0));
                videos.add(video);
                // Videos with no bucket name go under an empty-string album, and two folders with
                // the same display name are merged into one album.
                String name = cursor.getString(1) == null ? "" : cursor.getString(1);
                VideoAlbum album = albums.get(name);
                if (album == null) {
                    album = new VideoAlbum(name);
                    albums.put(name, album);
                }
                album.getVideos().add(video);
            }
        } finally {
            cursor.close();
        }
    }
}
