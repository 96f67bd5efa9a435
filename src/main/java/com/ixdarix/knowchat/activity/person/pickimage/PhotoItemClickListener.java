/*
 * Routes a photo tap. The entry whose path is "CAMERA" starts a capture, asking for camera
 * permission first when the checker says so. Any other entry opens the browse screen at the host's
 * bucket and this position.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.utils.permission.PermissionChecker;

/**
 * 点照片：拍照入口去拍照（先申请相机权限），其他照片打开预览页
 */
class PhotoItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final PickImageActivity host;

    PhotoItemClickListener(PickImageActivity host) {
        this.host = host;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ImageBean image = (ImageBean) adapter.getItem(position);
        // Putting the constant first means a null path does not throw.
        if ("CAMERA".equals(image.path)) {
            if (PermissionChecker.needCheckPermission()) {
                host.requestCameraPermission();
            } else {
                host.takePhoto();
            }
        } else {
            PickImageBrowseActivity.startWithBucket(host, host.mBucketIndex, position);
        }
    }
}
