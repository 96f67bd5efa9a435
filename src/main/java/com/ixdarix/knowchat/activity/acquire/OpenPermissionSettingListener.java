/*
 * Click handler for ConsumeFragment's permission explanation: it opens this app's system details
 * page in Settings.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * 权限说明“确定”：打开本应用的系统设置页去开启权限
 */
class OpenPermissionSettingListener implements View.OnClickListener {

    private final ConsumeFragment host;

    OpenPermissionSettingListener(ConsumeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The "package" URI built from this app's package name tells
        // ACTION_APPLICATION_DETAILS_SETTINGS which app's page to open.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", v.getContext().getPackageName(), null));
        host.startActivity(intent);
    }
}
