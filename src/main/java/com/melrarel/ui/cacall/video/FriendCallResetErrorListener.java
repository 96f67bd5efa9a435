/*
 * Logs a failed friend-call reset under VideoConsume; it holds no state, so the failure has no
 * effect on the screen.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 好友呼叫复位失败：只记日志
 */
class FriendCallResetErrorListener implements Response.ErrorListener {

    FriendCallResetErrorListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.util.Log.w("VideoConsume", "FriendCallResetErrorListener: " + error);
    }
}
