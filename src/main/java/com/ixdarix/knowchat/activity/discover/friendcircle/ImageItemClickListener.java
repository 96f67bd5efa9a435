/*
 * Item-click handler for a dynamic's photo grid in the friend circle list. If the dynamic is
 * unpaid, the click goes to the adapter's reward dialog; otherwise it opens the photo browser at
 * the tapped index.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.DynamicPhotoBrowseActivity;
import com.ixdarix.knowchat.entity.Dynamic;

import java.util.ArrayList;

/**
 * 点朋友圈里的图片：未付费的付费图片先询问打赏，否则从这张开始浏览
 */
class ImageItemClickListener implements AdapterView.OnItemClickListener {

    private final FriendCircleAdapter adapter;
    private final Dynamic item;
    private final ArrayList<String> coverImages;

    ImageItemClickListener(FriendCircleAdapter adapter, Dynamic item, ArrayList<String> coverImages) {
        this.adapter = adapter;
        this.item = item;
        this.coverImages = coverImages;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the cover list are ignored, e.g. with three covers a click at position 3
        // does nothing.
        if (position >= coverImages.size()) {
            return;
        }
        // Checked per dynamic, the same test CoverImageAdapter uses for its lock icon.
        if ("NoPaid".equals(item.payStatus)) {
            adapter.showRewardDialog(position, item);
            return;
        }
        Intent intent = new Intent(view.getContext(), DynamicPhotoBrowseActivity.class);
        // The whole cover list is passed along with the index, so the browser can page to the
        // other photos.
        intent.putStringArrayListExtra(DynamicPhotoBrowseActivity.EXTRA_PHOTOS, coverImages);
        intent.putExtra(DynamicPhotoBrowseActivity.EXTRA_INDEX, position);
        view.getContext().startActivity(intent);
    }
}
