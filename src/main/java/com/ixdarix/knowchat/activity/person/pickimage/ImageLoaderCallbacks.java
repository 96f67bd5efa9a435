/*
 * Queries image rows from the external MediaStore files table, newest first, and builds one flat
 * list plus per-folder buckets. Both go into ImageStore, then into the host's photo and folder
 * adapters. Every list starts with a placeholder entry whose path is CAMERA.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读图片（新的在前），按文件夹分组；全部图片与每组的第一项都是拍照入口
 */
class ImageLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    private final PickImageActivity host;

    ImageLoaderCallbacks(PickImageActivity host) {
        this.host = host;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Columns come from host.mProjection, which must include the four columns read below, or
        // getColumnIndexOrThrow throws.
        return new CursorLoader(host, MediaStore.Files.getContentUri("external"), host.mProjection,
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
                null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        List<ImageBean> images = new ArrayList<>();
        images.add(camera());
        // LinkedHashMap keeps folders in the order of their first image, so the folder holding the
        // newest image comes first.
        Map<String, ImageBucketBean> buckets = new LinkedHashMap<>();
        // A null cursor gives a list holding only the camera entry and no buckets.
        while (cursor != null && cursor.moveToNext()) {
            ImageBean image = new ImageBean();
            image.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            image.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME));
            images.add(image);
            String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));
            ImageBucketBean bucket = buckets.get(bucketId);
            if (bucket == null) {
                bucket = new ImageBucketBean(bucketId);
                bucket.bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                // Each new bucket gets its own camera entry first, so index 0 of each folder list
                // is the camera.
                bucket.images.add(camera());
                buckets.put(bucketId, bucket);
            }
            bucket.images.add(image);
        }
        ImageStore.getInstance().set(images, new ArrayList<>(buckets.values()));
        // A saved index past the new bucket count falls back to -1, the all-images list; for
        // example index 3 with 2 buckets becomes -1.
        if (host.mBucketIndex >= ImageStore.getInstance().getBuckets().size()) {
            host.mBucketIndex = -1;
        }
        host.mPhotoAdapter.setNewData(host.mBucketIndex == -1 ? images
                : ImageStore.getInstance().getBuckets().get(host.mBucketIndex).images);
        host.mBucketAdapter.setNewData(ImageStore.getInstance().getBuckets());
    }

    private static ImageBean camera() {
        ImageBean camera = new ImageBean();
        camera.path = "CAMERA";
        return camera;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
