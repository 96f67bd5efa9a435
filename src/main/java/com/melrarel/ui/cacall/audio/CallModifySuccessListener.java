/*
 * Success callback for the credit-score update sent after hang-up; it only writes the reply text
 * to the debug log.
 */
package com.melrarel.ui.cacall.audio;

import android.util.Log;

import com.android.volley.Response;

/**
 * 挂断后的信用分改动（DialHang）已上报，只记下
 */
class CallModifySuccessListener implements Response.Listener<Object> {

    CallModifySuccessListener(AudioConsumeActivity host) {
    }

    @Override
    public void onResponse(Object response) {
        Log.d("CACall", "CallModifySuccessListener: " + response);
    }
}
