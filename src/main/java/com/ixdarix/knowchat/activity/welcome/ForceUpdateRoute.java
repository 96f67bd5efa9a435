/*
 * Handles a forced update at startup. It opens the login page with the alert type "ForceUpdate"
 * plus the update text and download URL as extras, then closes the splash screen.
 */
package com.ixdarix.knowchat.activity.welcome;

import android.content.Intent;

import com.ixdarix.knowchat.activity.guard.LoginActivity;

/**
 * 启动时版本检查要求强制升级：进入登录页并弹出强制升级框
 */
final class ForceUpdateRoute {

    private ForceUpdateRoute() {
    }

    static void go(SplashActivity activity, String updateContent, String downloadUrl) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(LoginActivity.ALERT_TYPE_EXTRA, "ForceUpdate");
        intent.putExtra("UpdateContent", updateContent);
        intent.putExtra("DownloadUrl", downloadUrl);
        activity.startActivity(intent);
        // Finishing the splash activity takes it off the back stack, so pressing back on the login
        // page does not return to it.
        activity.finish();
    }
}
