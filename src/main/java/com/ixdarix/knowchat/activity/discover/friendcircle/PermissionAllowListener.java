/*
 * Settings button of the storage-permission explanation dialog. It opens this app's system
 * settings page through PermissionChecker, where the permission can be granted.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.ixdarix.knowchat.view.CommonDialog;

import com.ixdarix.knowchat.utils.permission.PermissionChecker;

/**
 * 存储权限说明框“去设置”：打开本应用的系统设置
 */
class PermissionAllowListener implements CommonDialog.OnDialogButtonListener {

    private final ReleaseDynamicActivity activity;

    PermissionAllowListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        PermissionChecker.openAppSettings(activity);
    }
}
