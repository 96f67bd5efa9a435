/*
 * Debug-logs the reply to AudioAcquireCallingActivity's idle-status report, and holds no state; a
 * null reply prints as the text null.
 */
package com.melrarel.ui.cacall.audio;

import android.util.Log;

import com.android.volley.Response;

/**
 * 通话结束后空闲状态（Idle）已上报，只记下
 */
class MemberIdleResponseListener implements Response.Listener<Object> {

    MemberIdleResponseListener(AudioAcquireCallingActivity host) {
    }

    @Override
    public void onResponse(Object response) {
        Log.d("CACall", "MemberIdleResponseListener: " + response);
    }
}
