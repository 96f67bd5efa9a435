/*
 * Click handler that passes the acquire chat home screen, as the Context, to
 * DeviceCheck.openSettings.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.view.View;

import com.ixdarix.knowchat.utils.device.DeviceCheck;

/**
 * 视频抢聊的麦克风被禁用：“去开启”打开本应用的系统设置
 */
class MicSettingsClickListener implements View.OnClickListener {

    private final AcquireChatHome home;

    MicSettingsClickListener(AcquireChatHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // The activity itself serves as the Context for the settings call.
        DeviceCheck.openSettings(home);
    }
}
