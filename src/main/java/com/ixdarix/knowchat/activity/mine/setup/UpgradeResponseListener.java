/*
 * Sorts an upgrade-check reply into three outcomes after hiding the progress ring. A failed
 * ReturnFlag toasts server-busy, UpdateType None toasts that the app is up to date, and anything
 * else opens the update prompt.
 */
package com.ixdarix.knowchat.activity.mine.setup;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.UpdateDialogUtil;

import java.util.Map;

/**
 * 升级检查应答：有新版本时提示升级说明并可下载，否则提示已是最新版本
 */
class UpgradeResponseListener implements Response.Listener<Object> {

    private final AboutKnowChatActivity activity;

    UpgradeResponseListener(AboutKnowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        activity.progressRing.setVisibility(View.GONE);
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        if (!fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            ToastUtils.show(activity, R.string.kc_response_server_busy);
        } else if ("None".equals(fields.get("UpdateType"))) {
            ToastUtils.show(activity, R.string.is_the_latest_version);
        } else {
            // UpdateContent is passed through formatMessage, and DownloadUrl defaults to empty
            // when absent.
            UpdateDialogUtil.showUpdatePrompt(activity, StringUtils.formatMessage(fields.get("UpdateContent")),
                    fields.getOrDefault("DownloadUrl", ""));
        }
    }
}
