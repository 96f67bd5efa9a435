/*
 * Dialog button handler for CACallGameActivity: continuing without the camera goes straight on to
 * the activity's requestAudioPermission.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.view.View;

import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 没有摄像头权限仍继续：接着申请录音权限
 */
class CameraDeniedContinueListener implements CommonDialog.OnDialogButtonListener {

    private final CACallGameActivity activity;

    CameraDeniedContinueListener(CACallGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        activity.requestAudioPermission();
    }
}
