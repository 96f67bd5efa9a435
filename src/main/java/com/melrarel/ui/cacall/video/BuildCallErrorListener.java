/*
 * Logs a failed stage report for the dialing side under the VideoConsume tag; it holds no state,
 * so the call state is not affected.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 求聊通话阶段登记失败：只记日志，通话继续
 */
class BuildCallErrorListener implements Response.ErrorListener {

    BuildCallErrorListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.util.Log.w("VideoConsume", "BuildCallErrorListener: " + error);
    }
}
