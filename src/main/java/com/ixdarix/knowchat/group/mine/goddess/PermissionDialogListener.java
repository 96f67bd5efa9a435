/*
 * First step of the call permission chain: confirming the explanation dialog asks for camera
 * permission for the member this listener was created with.
 */
package com.ixdarix.knowchat.group.mine.goddess;

import android.view.View;

/**
 * 权限说明框的确定：申请相机权限（随后录音权限）
 */
class PermissionDialogListener implements View.OnClickListener {

    private final FreeGoddessFragment fragment;
    private final FreeGoddessMembers member;

    PermissionDialogListener(FreeGoddessFragment fragment, FreeGoddessMembers member) {
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        fragment.requestCameraPermission(member);
    }
}
