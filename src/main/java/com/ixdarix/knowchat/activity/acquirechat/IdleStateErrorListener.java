/*
 * Logs a warning with the error when reporting the idle state fails. Nothing is retried, and the
 * screen is not changed.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 空闲状态没报上去（服务器按超时处理），只记下
 */
class IdleStateErrorListener implements Response.ErrorListener {

    private final AcquireChatHome home;

    IdleStateErrorListener(AcquireChatHome home) {
        this.home = home;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("AcquireChatHome", "Idle not sent", error);
    }
}
