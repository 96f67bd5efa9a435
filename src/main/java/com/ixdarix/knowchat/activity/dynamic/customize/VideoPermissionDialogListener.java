/*
 * Positive button of the fragment's video-permission explanation. Tapping it starts the permission
 * chain with the camera request, for the member captured at construction.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import android.view.View;

import com.ixdarix.knowchat.activity.dynamic.entity.MemberAlbum;

/**
 * 视频权限说明确认：开始申请相机权限
 */
class VideoPermissionDialogListener implements View.OnClickListener {

    private final ProvideCustomizeFragment host;
    private final MemberAlbum memberAlbum;

    VideoPermissionDialogListener(ProvideCustomizeFragment host, MemberAlbum memberAlbum) {
        this.host = host;
        this.memberAlbum = memberAlbum;
    }

    @Override
    public void onClick(View v) {
        host.requestCameraPermission(memberAlbum);
    }
}
