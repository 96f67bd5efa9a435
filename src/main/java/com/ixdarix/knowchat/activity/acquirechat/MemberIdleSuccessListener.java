/*
 * Volley success callback for the member idle request; it logs the raw reply at debug level and
 * changes nothing else.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.util.Log;

import com.android.volley.Response;

/**
 * 设为空闲的应答：只记日志（界面已关闭）
 */
class MemberIdleSuccessListener implements Response.Listener<Object> {

    private final ConsumeLoading activity;

    MemberIdleSuccessListener(ConsumeLoading activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // String concatenation goes through String.valueOf, so a null reply is logged as "null".
        Log.d("ConsumeLoading", "member idle: " + response);
    }
}
