/*
 * When the home config request fails, only the fragment's isFirstInProvide flag is cleared; the
 * tabs and any cached config stay as they were.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 首页配置请求失败：沿用缓存或默认的模块
 */
class HomeConfigErrorListener implements Response.ErrorListener {

    private final ProvideFragment host;

    HomeConfigErrorListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.isFirstInProvide = false;
    }
}
