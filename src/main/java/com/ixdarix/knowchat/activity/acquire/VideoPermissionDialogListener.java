/*
 * Handles the camera and microphone explanation dialog. Confirm asks the fragment to request the
 * permissions, while cancel only shows a toast saying orders cannot be grabbed without them.
 */
package com.ixdarix.knowchat.activity.acquire;

import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.dialog.PermissionDialog;

/**
 * 相机和麦克风权限说明：确定后申请权限，取消则提示无法抢单
 */
class VideoPermissionDialogListener implements PermissionDialog.DialogBottomListener {

    private final AcquireFragment host;

    VideoPermissionDialogListener(AcquireFragment host) {
        this.host = host;
    }

    @Override
    public void confirm() {
        host.requestCameraPermission();
    }

    @Override
    public void cancel() {
        ToastUtils.show(host.mContext, "没有相机和麦克风权限，无法抢单");
    }
}
