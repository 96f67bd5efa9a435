/*
 * Error callback for the chat-request reset; it only logs a warning under the CACall tag, and no
 * retry is made.
 */
package com.melrarel.ui.cacall.audio;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 求聊复位没报上去（服务器按超时处理），只记下
 */
class ConsumeResetErrorListener implements Response.ErrorListener {

    ConsumeResetErrorListener(AudioConsumeActivity host) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("CACall", "ConsumeResetErrorListener", error);
    }
}
