/*
 * Dialog button handler for CACallGameActivity, used when asking again is off: a click opens this
 * app's system settings page through PermissionChecker.openAppSettings.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.view.View;

import com.ixdarix.knowchat.utils.permission.PermissionChecker;
import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 去设置：打开本应用的系统设置页开启权限
 */
class AudioNeverAskSettingsListener implements CommonDialog.OnDialogButtonListener {

    private final CACallGameActivity activity;

    AudioNeverAskSettingsListener(CACallGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        // The dialog and view arguments are not used; only the activity is needed to open the
        // settings page.
        PermissionChecker.openAppSettings(activity);
    }
}
