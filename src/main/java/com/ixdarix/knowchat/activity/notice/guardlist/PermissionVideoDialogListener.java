/*
 * Confirm handler for the camera-and-audio explanation dialog. It starts the permission chain with
 * the camera request and carries the channel and call type on.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import android.view.View;

/**
 * 相机与录音权限说明确认：先申请相机权限
 */
class PermissionVideoDialogListener implements View.OnClickListener {

    private final GuardListBaseFragment host;
    private final String channelType;
    private final String callType;

    PermissionVideoDialogListener(GuardListBaseFragment host, String channelType, String callType) {
        this.host = host;
        this.channelType = channelType;
        this.callType = callType;
    }

    @Override
    public void onClick(View v) {
        host.requestCameraPermission(channelType, callType);
    }
}
