/*
 * Handles a failed random-icon request by resetting the shared fetch time to zero, so the next
 * visit to the page fetches again.
 */
package com.ixdarix.knowchat.activity.acquire;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 随机头像查询失败：清除取到的时间，下次进入页面再取
 */
class RandIconImageErrorListener implements Response.ErrorListener {

    private final ConsumeFragment host;

    RandIconImageErrorListener(ConsumeFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the time is reset; any list already stored in iconImages stays as it is.
        ConsumeIconImageCache.lastBrowseTime = 0;
    }
}
