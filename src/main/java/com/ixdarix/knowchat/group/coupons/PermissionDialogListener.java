/*
 * Confirm button of the permission explanation dialog. It starts the camera-permission request for
 * this coupon, which is the first step of the chain.
 */
package com.ixdarix.knowchat.group.coupons;

import android.view.View;

/**
 * 权限说明框的确定：申请相机权限（随后录音权限）
 */
class PermissionDialogListener implements View.OnClickListener {

    private final CouponsFragment fragment;
    private final CouponsBean item;

    PermissionDialogListener(CouponsFragment fragment, CouponsBean item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        fragment.requestCameraPermission(item);
    }
}
