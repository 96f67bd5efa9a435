/*
 * Click handler for a photo in the detail page's grid. It opens the photo browser on the adapter's
 * photoUrls, starting at the position fixed when the listener was created.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.DynamicPhotoBrowseActivity;

/**
 * 点图片：从这张开始浏览全部图片
 */
class PhotoClickListener implements View.OnClickListener {

    private final PersonDynamicActivity.PhotoGridAdapter adapter;
    private final int position;

    PhotoClickListener(PersonDynamicActivity.PhotoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), DynamicPhotoBrowseActivity.class);
        // photoUrls is read at click time, so the browser gets the adapter's list as it is then.
        intent.putStringArrayListExtra(DynamicPhotoBrowseActivity.EXTRA_PHOTOS, adapter.photoUrls);
        intent.putExtra(DynamicPhotoBrowseActivity.EXTRA_INDEX, position);
        v.getContext().startActivity(intent);
    }
}
