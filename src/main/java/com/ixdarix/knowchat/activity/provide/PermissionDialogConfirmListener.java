/*
 * Confirm button of the permission explanation dialog. It starts the permission requests for the
 * chosen album by asking for camera access first.
 */
package com.ixdarix.knowchat.activity.provide;

import android.view.View;

import com.ixdarix.knowchat.entity.MemberAlbum;

/**
 * 权限说明对话框确认：开始申请相机权限
 */
class PermissionDialogConfirmListener implements View.OnClickListener {

    private final ProvideBaseFragment host;
    private final MemberAlbum album;

    PermissionDialogConfirmListener(ProvideBaseFragment host, MemberAlbum album) {
        this.host = host;
        this.album = album;
    }

    @Override
    public void onClick(View v) {
        host.requestCameraPermission(album);
    }
}
