/*
 * Logs the failed profile lookup under CACall, with its stack trace, and changes nothing on
 * AudioConsumeActivity.
 */
package com.melrarel.ui.cacall.audio;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 接听方资料取不到：界面保持空白昵称与默认头像，只记下
 */
class PickerInfoErrorListener implements Response.ErrorListener {

    PickerInfoErrorListener(AudioConsumeActivity host) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("CACall", "PickerInfoErrorListener", error);
    }
}
