/*
 * Success callback for the call reset sent when the screen closes; it only writes the reply to the
 * debug log.
 */
package com.melrarel.ui.cacall.audio;

import android.util.Log;

import com.android.volley.Response;

/**
 * 界面关闭时的通话复位（CallReset）已上报，只记下
 */
class CallResetSuccessListener implements Response.Listener<Object> {

    CallResetSuccessListener(AudioConsumeActivity host) {
    }

    @Override
    public void onResponse(Object response) {
        Log.d("CACall", "CallResetSuccessListener: " + response);
    }
}
