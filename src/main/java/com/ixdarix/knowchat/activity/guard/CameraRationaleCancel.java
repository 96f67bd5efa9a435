/*
 * Negative-button handler for the camera-permission explanation dialog: nothing is retried and no
 * settings page opens, the user only sees a toast that the permission was not obtained.
 */
package com.ixdarix.knowchat.activity.guard;

import android.view.View;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 相机权限说明框的“取消”：提示未取得权限
 */
class CameraRationaleCancel implements CommonDialog.OnDialogButtonListener {

    private final PerfectProfileActivity activity;

    CameraRationaleCancel(PerfectProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        ToastUtils.show(activity, R.string.kc_fail_request_permission);
    }
}
