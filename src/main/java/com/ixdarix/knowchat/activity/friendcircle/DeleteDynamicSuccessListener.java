/*
 * Handles the reply to deleting a whole dynamic.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.content.Intent;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 动态详情：动态删除后告诉列表（"mydynamic" 广播，类型 delete）并关闭页面；失败提示服务端的说明。
 */
class DeleteDynamicSuccessListener implements Response.Listener<Object> {

    private final DynamicDetailActivity activity;

    DeleteDynamicSuccessListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> fields = PackXml.fields(String.valueOf(response));
        // This needs an exact #SUCCESS# match. Any other flag shows ReturnText and keeps the page
        // open.
        if (!"#SUCCESS#".equals(fields.get("ReturnFlag"))) {
            ToastUtils.show(activity, fields.getOrDefault("ReturnText", ""));
            return;
        }
        // The broadcast carries type "delete" and the dynamic's ID so lists can drop the entry.
        // DynamicBroadcastReceiver skips the "delete" type, so this page does not reload itself
        // just before it finishes.
        Intent intent = new Intent("mydynamic");
        intent.putExtra("type", "delete");
        intent.putExtra("dynamicID", activity.dynamicID);
        activity.sendBroadcast(intent);
        activity.finish();
    }
}
