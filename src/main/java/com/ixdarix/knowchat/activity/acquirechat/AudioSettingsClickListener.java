/*
 * Opens this app's system settings page through DeviceCheck when the user taps the prompt about
 * the disabled microphone.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.view.View;

import com.ixdarix.knowchat.utils.device.DeviceCheck;

/**
 * 语音抢聊的麦克风被禁用：“去开启”打开本应用的系统设置
 */
class AudioSettingsClickListener implements View.OnClickListener {

    private final AcquireChatHome home;

    AudioSettingsClickListener(AcquireChatHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        DeviceCheck.openSettings(home);
    }
}
