/*
 * Merges a successful dynamic-summary reply into the host's personInfo and refreshes the page on
 * the UI thread.
 */
package com.ixdarix.knowchat.activity.person;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 他人主页的动态摘要：资料已到时换上最新一条动态并刷新
 */
class CommonInfoResponseListener implements Response.Listener<String> {

    private final PersonHomeInfoActivity host;

    CommonInfoResponseListener(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        Map<String, String> fields = PackXml.fields(response);
        // If the summary arrives before the home-info reply has set personInfo, the null check
        // drops it; a failure flag drops it too.
        if (host.personInfo != null && "#SUCCESS#".equals(fields.get("ReturnFlag"))) {
            host.personInfo.setDynamicSummary(fields);
            host.refreshOnUiThread();
        }
    }
}
