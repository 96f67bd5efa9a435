/*
 * Button handler for the camera rationale dialog in ShowOneAlbumPhotoActivity; it only shows the
 * permission-failure string and does not call dismiss on the dialog or request the permission
 * again.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.view.View;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 相机权限说明框的“取消”：提示未获得权限
 */
class OneAlbumCameraRationaleCancelListener implements CommonDialog.OnDialogButtonListener {

    private final ShowOneAlbumPhotoActivity activity;

    OneAlbumCameraRationaleCancelListener(ShowOneAlbumPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        ToastUtils.showResource(activity, R.string.kc_fail_request_permission);
    }
}
