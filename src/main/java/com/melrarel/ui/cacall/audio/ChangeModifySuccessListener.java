/*
 * Success callback for the chat-request status update; it only writes the reply to the debug log.
 */
package com.melrarel.ui.cacall.audio;

import android.util.Log;

import com.android.volley.Response;

/**
 * 求聊状态改动已上报，只记下
 */
class ChangeModifySuccessListener implements Response.Listener<Object> {

    ChangeModifySuccessListener(AudioConsumeActivity host) {
    }

    @Override
    public void onResponse(Object response) {
        Log.d("CACall", "ChangeModifySuccessListener: " + response);
    }
}
