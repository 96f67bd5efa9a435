/*
 * Logs a failed idle report under the VideoCall tag; taking a plain Context lets either video
 * activity pass itself in.
 */
package com.melrarel.ui.cacall.video;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 通话结束置空闲失败：只记日志（服务器按超时自行置空闲）
 */
class MemberIdleErrorListener implements Response.ErrorListener {

    MemberIdleErrorListener(Context activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.util.Log.w("VideoCall", "member idle: " + error);
    }
}
