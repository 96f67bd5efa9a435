/*
 * Opens the invite rules page in BaseBrowserH5Activity, passing a title and a URL made from the
 * configured server URL, service path and InviteRule.html.
 */
package com.ixdarix.knowchat.group.invite;

import android.content.Context;
import android.content.Intent;

import com.ixdarix.knowchat.activity.BaseBrowserH5Activity;
import com.ixdarix.knowchat.config.AppConfig;

/**
 * 邀请规则页（服务器上的网页），在网页页面中打开
 */
final class InviteRules {

    /**
     * Static helper only; the private constructor blocks instances.
     */
    private InviteRules() {
    }

    static void open(Context context) {
        Intent intent = new Intent(context, BaseBrowserH5Activity.class);
        intent.putExtra("titleName", "邀请规则");
        intent.putExtra("webUrl", AppConfig.serverUrl + AppConfig.servicePath + "InviteRule.html");
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context passed in should be an Activity.
        context.startActivity(intent);
    }
}
