/*
 * Ignores a failed emoticon content request, so any reply cached earlier under that emoticon's key
 * stays as it was.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 表情内容请求失败：保留已缓存的表情
 */
class EmoticonContentErrorListener implements Response.ErrorListener {

    private final ProvideFragment host;

    EmoticonContentErrorListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 失败时不做处理，下次进入页面再查询
    }
}
