/*
 * Button handler for the camera rationale dialog in ShowOneAlbumPhotoActivity; it opens this app's
 * system settings page through PermissionChecker so the camera permission can be granted there by
 * hand.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.view.View;

import com.ixdarix.knowchat.utils.permission.PermissionChecker;
import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 相机权限说明框的“去设置”：打开本应用的系统设置
 */
class OneAlbumCameraRationaleOkListener implements CommonDialog.OnDialogButtonListener {

    private final ShowOneAlbumPhotoActivity activity;

    OneAlbumCameraRationaleOkListener(ShowOneAlbumPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        PermissionChecker.openAppSettings(activity);
    }
}
