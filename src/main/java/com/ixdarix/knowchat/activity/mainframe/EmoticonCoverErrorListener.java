/*
 * Ignores a failed emoticon cover request: no content requests follow from it and emoticons cached
 * earlier are untouched.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 表情封面请求失败：保留已缓存的表情
 */
class EmoticonCoverErrorListener implements Response.ErrorListener {

    private final ProvideFragment host;

    EmoticonCoverErrorListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 失败时不做处理，下次进入页面再查询
    }
}
