/*
 * Handles the pre-publish check reply. A success flag leads straight to submitDynamic, and any
 * other reply shows its text in a confirm dialog; the progress layer is hidden first in both
 * cases.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 发布前的检查应答：允许时提交动态，否则提示原因
 */
class PublishSuccessListener implements Response.Listener<Object> {

    private final ReleaseDynamicActivity activity;

    PublishSuccessListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.progressLayout.setVisibility(View.GONE);
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        if (f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.submitDynamic();
        } else {
            activity.showConfirmDialog(f.getOrDefault("ReturnText", ""));
        }
    }
}
