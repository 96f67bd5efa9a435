/*
 * Cancel button of the storage-permission explanation dialog. It only shows a toast that the
 * permission request failed and takes no other action.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.ixdarix.knowchat.view.CommonDialog;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 存储权限说明框“取消”：提示无法选图
 */
class PermissionDenyListener implements CommonDialog.OnDialogButtonListener {

    private final ReleaseDynamicActivity activity;

    PermissionDenyListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        ToastUtils.show(activity, R.string.kc_fail_request_permission);
    }
}
