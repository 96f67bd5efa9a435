/*
 * Volley error callback for the word config query. It only makes sure linkShareList is non-null,
 * creating an empty list if needed and otherwise leaving existing entries alone.
 */
package com.ixdarix.knowchat.group.mine;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 文案配置查询失败：保留原有文案，下次进入页面再取
 */
class AppWordConfigErrorListener implements Response.ErrorListener {

    private final MineFragment host;

    AppWordConfigErrorListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (host.linkShareList == null) {
            host.linkShareList = new java.util.ArrayList<>();
        }
    }
}
