/*
 * Positive-button handler for the camera-permission explanation dialog; it sends the user to the
 * app's system settings page instead of asking for the permission again, and leaves the dialog
 * argument unused.
 */
package com.ixdarix.knowchat.activity.guard;

import android.view.View;

import com.ixdarix.knowchat.utils.permission.PermissionChecker;
import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 相机权限说明框的“去设置”：打开本应用的系统设置页
 */
class CameraRationaleAccept implements CommonDialog.OnDialogButtonListener {

    private final PerfectProfileActivity activity;

    CameraRationaleAccept(PerfectProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        PermissionChecker.openAppSettings(activity);
    }
}
