/*
 * Click on a locked photo: it asks the hosting PersonDynamicActivity to show the pay-to-view
 * dialog for this position and the adapter's dynamic.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

/**
 * 点加锁的图片：询问是否打赏查看
 */
class PhotoLockClickListener implements View.OnClickListener {

    private final PersonDynamicActivity.PhotoGridAdapter adapter;
    private final int position;

    PhotoLockClickListener(PersonDynamicActivity.PhotoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    /**
     * The cast requires the view's context to be the PersonDynamicActivity itself.
     */
    @Override
    public void onClick(View v) {
        ((PersonDynamicActivity) v.getContext()).showPayToViewDialog(position, adapter.dynamic);
    }
}
