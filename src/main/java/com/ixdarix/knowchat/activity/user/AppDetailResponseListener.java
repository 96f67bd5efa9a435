/*
 * Reads the version reply's XML fields. A "Force" update type shows the update dialog and stops
 * there without calling startUI. Any other type, or none, continues to the next page.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.UpdateDialogUtil;

import java.util.Map;

/**
 * 启动时的版本查询应答：强制更新时只显示更新框，否则稍后进入下一页
 */
class AppDetailResponseListener implements Response.Listener<Object> {

    private final IndexActivity activity;

    AppDetailResponseListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        if ("Force".equals(fields.get("UpdateType"))) {
            // A missing content or link field falls back to an empty string.
            UpdateDialogUtil.createForceUpdateDialog(activity, fields.getOrDefault("UpdateContent", ""),
                    fields.getOrDefault("DownloadUrl", "")).show();
            return;
        }
        activity.startUI(800);
    }
}
