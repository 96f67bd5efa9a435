/*
 * Error callback for a provide-chat toll request; it only logs a warning with the Volley error
 * under the VideoDial tag.
 */
package com.melrarel.ui.friend.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 提供聊天计费请求失败：通话继续，下一分钟再计费
 */
class ProvideTollError implements Response.ErrorListener {

    final VideoDialActivity activity;

    ProvideTollError(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.util.Log.w("VideoDial", "ProvideTollError: " + error);
    }
}
