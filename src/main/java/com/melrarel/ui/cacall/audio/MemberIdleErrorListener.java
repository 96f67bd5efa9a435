/*
 * Logs a failed idle-status report for either audio call screen under the tag CACall, passing the
 * error as the throwable so Log.w prints its stack trace too; the listener holds no state.
 */
package com.melrarel.ui.cacall.audio;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 空闲状态没报上去（服务器按超时处理），只记下
 */
class MemberIdleErrorListener implements Response.ErrorListener {

    MemberIdleErrorListener(AudioAcquireCallingActivity host) {
    }

    MemberIdleErrorListener(AudioConsumeActivity host) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("CACall", "MemberIdleErrorListener", error);
    }
}
