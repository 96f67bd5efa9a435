/*
 * Error callback for the credit-score update; it logs a warning under CACall and does nothing
 * else, so the call screen continues unchanged.
 */
package com.melrarel.ui.cacall.audio;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 信用分改动没报上去，只记下
 */
class CallModifyErrorListener implements Response.ErrorListener {

    CallModifyErrorListener(AudioConsumeActivity host) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("CACall", "CallModifyErrorListener", error);
    }
}
