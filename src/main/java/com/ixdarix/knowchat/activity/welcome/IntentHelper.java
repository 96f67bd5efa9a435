/*
 * Reads the data URI of the launch Intent. When the URI has a non-empty userId query parameter,
 * that value and userName are stored in the static RecallUserInfo fields.
 */
package com.ixdarix.knowchat.activity.welcome;

import android.app.Activity;
import android.net.Uri;

/**
 * 启动页收到的链接：召回链接（带 userId、userName）记下召回人，登录后上报
 */
class IntentHelper {

    static void handleIntent(Activity activity) {
        Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
        // Opaque URIs such as mailto: have no query part, and getQueryParameter throws on them, so
        // they are skipped.
        if (data == null || data.isOpaque()) {
            return;
        }
        String userId = data.getQueryParameter("userId");
        if (userId != null && !userId.isEmpty()) {
            RecallUserInfo.userId = userId;
            String userName = data.getQueryParameter("userName");
            // A missing userName is stored as an empty string so readers never see null.
            RecallUserInfo.userName = userName == null ? "" : userName;
        }
    }
}
