/*
 * Parses the version-query reply and passes showForceUpdateDialog either a download URL or an
 * empty string, together with the activity's current version name.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 版本查询应答：有新版本时弹出升级框（没有新版本时下载地址为空，提示已是最新版本）
 */
class AppDetailSuccessListener implements Response.Listener<Object> {

    private final AboutKnowChatActivity activity;

    AppDetailSuccessListener(AboutKnowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        // A reply counts only when ReturnFlag starts with the success marker. A missing flag
        // defaults to empty and ends in the busy toast.
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            boolean none = "None".equals(fields.get("UpdateType"));
            // UpdateType None gives an empty URL. Any other value, including a missing one, passes
            // DownloadUrl, or empty when it is absent.
            activity.showForceUpdateDialog(none ? "" : fields.getOrDefault("DownloadUrl", ""), activity.currentVersionName);
        } else {
            ToastUtils.show(activity, R.string.kc_response_server_busy);
        }
    }
}
