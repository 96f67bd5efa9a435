/*
 * Success callback for the chat-request reset sent after hang-up; it only writes the reply to the
 * debug log.
 */
package com.melrarel.ui.cacall.audio;

import android.util.Log;

import com.android.volley.Response;

/**
 * 挂断后的求聊复位已上报，只记下
 */
class ConsumeResetSuccessListener implements Response.Listener<Object> {

    ConsumeResetSuccessListener(AudioConsumeActivity host) {
    }

    @Override
    public void onResponse(Object response) {
        Log.d("CACall", "ConsumeResetSuccessListener: " + response);
    }
}
