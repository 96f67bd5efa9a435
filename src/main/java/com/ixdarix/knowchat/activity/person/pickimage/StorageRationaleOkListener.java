/*
 * Settings button of the storage-permission explanation dialog, which opens this app's system
 * settings page through PermissionChecker so the permission can be granted there.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.view.View;

import com.ixdarix.knowchat.utils.permission.PermissionChecker;
import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 存储权限说明框的“去设置”：打开本应用的系统设置
 */
class StorageRationaleOkListener implements CommonDialog.OnDialogButtonListener {

    private final ShowAllPhotoActivity activity;

    StorageRationaleOkListener(ShowAllPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        PermissionChecker.openAppSettings(activity);
    }
}
