/*
 * Buttons of AcquireFragment's microphone explanation dialog: confirm goes on to request the
 * record-audio permission, and cancel only shows a toast saying orders cannot be grabbed.
 */
package com.ixdarix.knowchat.activity.acquire;

import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.dialog.PermissionDialog;

/**
 * 麦克风权限说明：确定后申请权限，取消则提示无法抢单
 */
class AudioPermissionDialogListener implements PermissionDialog.DialogBottomListener {

    private final AcquireFragment host;

    AudioPermissionDialogListener(AcquireFragment host) {
        this.host = host;
    }

    @Override
    public void confirm() {
        host.requestRecordAudioPermission();
    }

    @Override
    public void cancel() {
        ToastUtils.show(host.mContext, "没有麦克风权限，无法抢单");
    }
}
