/*
 * Does the same debug logging as the acquiring side, but is built by AudioConsumeActivity; it
 * holds no state either.
 */
package com.melrarel.ui.cacall.audio;

import android.util.Log;

import com.android.volley.Response;

/**
 * 通话结束后空闲状态（Idle）已上报，只记下
 */
class MemberIdleSuccessListener implements Response.Listener<Object> {

    MemberIdleSuccessListener(AudioConsumeActivity host) {
    }

    @Override
    public void onResponse(Object response) {
        Log.d("CACall", "MemberIdleSuccessListener: " + response);
    }
}
