/*
 * Queries the media store once for all external images, newest first, and builds both a flat photo
 * list and albums grouped by bucket display name. Both getters call load, so whichever is called
 * first runs the query, and later calls reuse the cached results.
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
 * 读取媒体库中的图片（新的在前）及其所在的相册
 */
public class AlbumHelper {

    private final Context context;
    private final List<ImageResItem> photos = new ArrayList<ImageResItem>();
    private final Map<String, Album> albums = new LinkedHashMap<String, Album>();
    private boolean loaded;

    public AlbumHelper(Context context) {
        // Keeps the application context so that the helper does not hold on to the caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    public List<ImageResItem> getPhotoList() {
        load();
        return photos;
    }

    public List<Album> getAlbumList() {
        load();
        return new ArrayList<Album>(albums.values());
    }

    private void load() {
        if (loaded) {
            return;
        }
        // Set before the query, so a null cursor is not retried on later calls.
        loaded = true;
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                ImageResItem item = new ImageResItem();
                item.setPath(cursor.getString(0));
                photos.add(item);
                // Images with no bucket name go under an empty-string album. The map keeps
                // insertion order, so the album holding the newest photo comes first.
                String name = cursor.getString(1) == null ? "" : cursor.getString(1);
                Album album = albums.get(name);
                if (album == null) {
                    album = new Album(name);
                    albums.put(name, album);
                }
                album.getPhotos().add(item);
            }
        } finally {
            cursor.close();
        }
    }
}
