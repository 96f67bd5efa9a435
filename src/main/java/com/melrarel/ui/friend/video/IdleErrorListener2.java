/*
 * Error callback for the set-idle request; it only logs a warning with the Volley error under the
 * VideoDial tag.
 */
package com.melrarel.ui.friend.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 置空闲状态失败：只记日志
 */
class IdleErrorListener2 implements Response.ErrorListener {

    final VideoDialActivity activity;

    IdleErrorListener2(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.util.Log.w("VideoDial", "IdleErrorListener2: " + error);
    }
}
