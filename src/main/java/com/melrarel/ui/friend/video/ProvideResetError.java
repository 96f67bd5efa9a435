/*
 * Error callback for the provide-chat call reset request; it only logs a warning with the Volley
 * error.
 */
package com.melrarel.ui.friend.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 提供聊天呼叫复位失败：只记日志
 */
class ProvideResetError implements Response.ErrorListener {

    final VideoDialActivity activity;

    ProvideResetError(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.util.Log.w("VideoDial", "ProvideResetError: " + error);
    }
}
