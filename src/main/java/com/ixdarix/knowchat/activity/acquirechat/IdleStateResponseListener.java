/*
 * Logs the raw server reply at debug level once the idle state report succeeds; the reply is not
 * parsed or checked.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.util.Log;

import com.android.volley.Response;

/**
 * 空闲状态（Idle）已上报
 */
class IdleStateResponseListener implements Response.Listener<Object> {

    private final AcquireChatHome home;

    IdleStateResponseListener(AcquireChatHome home) {
        this.home = home;
    }

    @Override
    public void onResponse(Object response) {
        Log.d("AcquireChatHome", "Idle: " + response);
    }
}
