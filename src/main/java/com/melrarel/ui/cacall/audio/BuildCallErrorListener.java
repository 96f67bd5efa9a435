/*
 * Error callback for a call-stage report; it only logs a warning under the CACall tag and leaves
 * the screen state unchanged.
 */
package com.melrarel.ui.cacall.audio;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 通话阶段没报上去（服务器按超时处理），只记下
 */
class BuildCallErrorListener implements Response.ErrorListener {

    BuildCallErrorListener(AudioConsumeActivity host) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("CACall", "BuildCallErrorListener", error);
    }
}
