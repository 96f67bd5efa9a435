/*
 * Opens this app's system settings page through DeviceCheck when the user taps the prompt about
 * the camera not being enabled.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.view.View;

import com.ixdarix.knowchat.utils.device.DeviceCheck;

/**
 * 相机未开启：“去开启”打开本应用的系统设置
 */
class CameraSettingsClickListener implements View.OnClickListener {

    private final AcquireChatHome home;

    CameraSettingsClickListener(AcquireChatHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        DeviceCheck.openSettings(home);
    }
}
