/*
 * Queries the system media store for external images, newest first, and groups them by bucket into
 * albums. The single shared instance needs a context through init before use. Each getter reruns
 * the whole query, refilling the shared lists, and returns new lists, so the images in two results
 * are different objects.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取系统媒体库中的图片，按相册（文件夹）分组
 */
public class AlbumManager {

    /** 一个相册：名称与其中的图片 */
    public static class AlbumInfo {
        public String name = "";
        public List<ImageItem> images = new ArrayList<ImageItem>();

        public int getCount() {
            return images.size();
        }
    }

    private static AlbumManager instance;

    private Context context;
    private final List<ImageItem> allImages = new ArrayList<ImageItem>();
    private final List<AlbumInfo> albums = new ArrayList<AlbumInfo>();

    public static synchronized AlbumManager getInstance() {
        if (instance == null) {
            instance = new AlbumManager();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so that the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /** 全部图片，新的在前 */
    public List<ImageItem> getAllImages() {
        load();
        return new ArrayList<ImageItem>(allImages);
    }

    /** 按文件夹分组的相册，顺序为各相册最新图片的顺序 */
    public List<AlbumInfo> getAlbums() {
        load();
        return new ArrayList<AlbumInfo>(albums);
    }

    private void load() {
        // Cleared before the checks, so a missing context or a null cursor gives empty results
        // rather than the previous load.
        allImages.clear();
        albums.clear();
        if (context == null) {
            return;
        }
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        // Keyed by bucket id and kept in insertion order. Because rows arrive newest first, each
        // album sits at the position of its newest image.
        Map<String, AlbumInfo> byName = new LinkedHashMap<String, AlbumInfo>();
        try {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                // Columns 0 to 2 follow the order of the projection.
                item.path = cursor.getString(0);
                String bucket = cursor.getString(1);
                String bucketId = cursor.getString(2);
                AlbumInfo album = byName.get(bucketId);
                if (album == null) {
                    album = new AlbumInfo();
                    // The name comes from the bucket's first row, which is its newest; a null name
                    // becomes empty.
                    album.name = bucket == null ? "" : bucket;
                    byName.put(bucketId, album);
                }
                album.images.add(item);
                allImages.add(item);
            }
        } finally {
            cursor.close();
        }
        albums.addAll(byName.values());
    }
}
