/*
 * Logs a failed credit-score update under VideoConsume; it holds no state, so nothing on the
 * screen changes.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 求聊信用分修改失败：只记日志
 */
class CallModifyErrorListener implements Response.ErrorListener {

    CallModifyErrorListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.util.Log.w("VideoConsume", "CallModifyErrorListener: " + error);
    }
}
