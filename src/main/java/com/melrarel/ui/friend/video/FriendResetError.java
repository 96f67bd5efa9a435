/*
 * Error callback for the friend call reset request; it only logs a warning with the Volley error
 * under the VideoDial tag.
 */
package com.melrarel.ui.friend.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 好友呼叫复位失败：只记日志
 */
class FriendResetError implements Response.ErrorListener {

    final VideoDialActivity activity;

    FriendResetError(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.util.Log.w("VideoDial", "FriendResetError: " + error);
    }
}
