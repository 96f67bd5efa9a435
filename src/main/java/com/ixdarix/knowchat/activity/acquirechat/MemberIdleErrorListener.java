/*
 * Volley error callback for the request that marks a member idle; it touches no views and only
 * writes a warning to the log.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 设为空闲失败：只记日志，下次上线时服务器会重置状态
 */
class MemberIdleErrorListener implements Response.ErrorListener {

    private final ConsumeLoading activity;

    MemberIdleErrorListener(ConsumeLoading activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The Throwable overload of Log.w attaches the Volley error's stack trace to the log
        // entry.
        Log.w("ConsumeLoading", "member idle failed", error);
    }
}
