/*
 * Opens the photo browser when a cell in a dynamic's picture grid is tapped, passing the full
 * photo list and the tapped index so browsing starts at that picture.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.DynamicPhotoBrowseActivity;
import com.ixdarix.knowchat.entity.Dynamic;

import java.util.ArrayList;

/**
 * 点动态里的图片：从这张开始浏览全部图片
 */
class DynamicItemClickListener implements AdapterView.OnItemClickListener {

    private final Dynamic dynamic;

    DynamicItemClickListener(DynamicBaseAdapter adapter, Dynamic dynamic) {
        this.dynamic = dynamic;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(parent.getContext(), DynamicPhotoBrowseActivity.class);
        // Copied into an ArrayList because the string-list extra needs that type; the ArrayList
        // constructor throws if dynamic.photos is null.
        intent.putStringArrayListExtra(DynamicPhotoBrowseActivity.EXTRA_PHOTOS, new ArrayList<>(dynamic.photos));
        // The grid position is used directly as the photo index; tapping the third cell opens at
        // index 2.
        intent.putExtra(DynamicPhotoBrowseActivity.EXTRA_INDEX, position);
        parent.getContext().startActivity(intent);
    }
}
