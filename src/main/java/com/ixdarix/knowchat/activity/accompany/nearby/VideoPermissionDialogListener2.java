/*
 * Handles the confirm button on the camera-and-microphone explanation by asking the dynamic
 * fragment to request camera permission.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.View;

/**
 * 相机与录音权限说明确认：申请相机权限
 */
class VideoPermissionDialogListener2 implements View.OnClickListener {

    private final DynamicBaseFragment fragment;
    /**
     * The member id and call type are fixed at construction and passed to requestCameraPermission
     * as they are.
     */
    private final String beMemberId;
    private final String callType;

    VideoPermissionDialogListener2(DynamicBaseFragment fragment, String beMemberId, String callType) {
        this.fragment = fragment;
        this.beMemberId = beMemberId;
        this.callType = callType;
    }

    @Override
    public void onClick(View v) {
        fragment.requestCameraPermission(beMemberId, callType);
    }
}
