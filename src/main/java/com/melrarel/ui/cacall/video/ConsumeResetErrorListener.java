/*
 * Logs a failed reset request under the VideoConsume tag; the activity is left as it was.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 求聊复位失败：只记日志
 */
class ConsumeResetErrorListener implements Response.ErrorListener {

    ConsumeResetErrorListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.util.Log.w("VideoConsume", "ConsumeResetErrorListener: " + error);
    }
}
