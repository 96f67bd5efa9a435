/*
 * Handles the confirm button on the camera-and-microphone explanation by asking the fragment to
 * request camera permission.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.View;

/**
 * 相机与录音权限说明确认：申请相机权限
 */
class VideoDialogListener implements View.OnClickListener {

    private final NearbyPeopleFragment fragment;

    /**
     * Both values are captured when the dialog is built and passed to requestCameraPermission
     * unchanged.
     */
    private final String callSource;
    private final String callLevel;

    VideoDialogListener(NearbyPeopleFragment fragment, String callSource, String callLevel) {
        this.fragment = fragment;
        this.callSource = callSource;
        this.callLevel = callLevel;
    }


    @Override
    public void onClick(View v) {
        fragment.requestCameraPermission(callSource, callLevel);
    }
}
