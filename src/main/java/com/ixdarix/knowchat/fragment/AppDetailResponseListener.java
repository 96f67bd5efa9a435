/*
 * Reads UpdateType, DownloadUrl and UpdateContent from the version reply and picks a dialog. Force
 * builds a force-update dialog from the content and URL and stores it on the activity; Optional
 * shows an update dialog with the URL and the current version name.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.UpdateDialogUtil;

import java.util.Map;

/**
 * 定时的版本查询应答：强制更新时显示不可关闭的更新框，可选更新时提示
 */
class AppDetailResponseListener implements Response.Listener<Object> {

    private final FragmentMainActivity activity;
    private final String versionName;

    AppDetailResponseListener(FragmentMainActivity activity, String versionName) {
        this.activity = activity;
        this.versionName = versionName;
    }

    @Override
    public void onResponse(Object reply) {
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        // A missing UpdateType becomes None. None, like any value other than Force or Optional,
        // matches neither branch, so no dialog is shown.
        String type = fields.getOrDefault("UpdateType", "None");
        String url = fields.getOrDefault("DownloadUrl", "");
        if ("Force".equals(type)) {
            activity.forceUpdateDialog = UpdateDialogUtil.createForceUpdateDialog(activity, fields.getOrDefault("UpdateContent", ""), url);
            activity.forceUpdateDialog.show();
        } else if ("Optional".equals(type)) {
            UpdateDialogUtil.createUpdateDialog(activity, url, versionName).show();
        }
    }
}
