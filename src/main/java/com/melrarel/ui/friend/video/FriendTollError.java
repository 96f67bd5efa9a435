/*
 * Error callback for a friend toll request; it only logs a warning with the Volley error under the
 * VideoDial tag.
 */
package com.melrarel.ui.friend.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 计费请求失败：通话继续，下一分钟再计费
 */
class FriendTollError implements Response.ErrorListener {

    final VideoDialActivity activity;

    FriendTollError(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.util.Log.w("VideoDial", "FriendTollError: " + error);
    }
}
