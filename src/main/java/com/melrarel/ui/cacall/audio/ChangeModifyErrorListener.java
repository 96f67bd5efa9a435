/*
 * Error callback for the chat-request status update; it logs a warning under the CACall tag and
 * takes no other action.
 */
package com.melrarel.ui.cacall.audio;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 求聊状态改动没报上去，只记下
 */
class ChangeModifyErrorListener implements Response.ErrorListener {

    ChangeModifyErrorListener(AudioConsumeActivity host) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("CACall", "ChangeModifyErrorListener", error);
    }
}
