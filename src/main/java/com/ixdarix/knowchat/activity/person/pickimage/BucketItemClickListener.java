/*
 * Switches the photo list to the tapped folder's images, stores the folder's position in
 * mBucketIndex, shows the folder name as the title and closes the folder list.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.R;

/**
 * 点选文件夹：照片列表换成该文件夹的图片，标题显示文件夹名，收起文件夹列表
 */
class BucketItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final PickImageActivity host;

    BucketItemClickListener(PickImageActivity host) {
        this.host = host;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ImageBucketBean bucket = (ImageBucketBean) adapter.getItem(position);
        // ImageLoaderCallbacks reads this index again after a reload to pick which list to show.
        host.mBucketIndex = position;
        host.mPhotoAdapter.setNewData(bucket.images);
        host.mTitleView.setText(bucket.bucketName);
        // Performs a click on the vMask view, so whatever its click listener does also runs here.
        host.findViewById(R.id.vMask).performClick();
    }
}
