/*
 * Lets a failed version check go ahead as if no update were needed, making the same startUI call
 * as a non-forced reply.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 版本查询失败：照常进入下一页
 */
class AppDetailErrorListener implements Response.ErrorListener {

    private final IndexActivity activity;

    AppDetailErrorListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.startUI(800);
    }
}
