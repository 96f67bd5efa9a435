/*
 * Logs a failed call reset under the VideoConsume tag; nothing else happens and no state is held.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 呼叫复位失败：只记日志
 */
class ProvideChatCallResetErrorListener implements Response.ErrorListener {

    ProvideChatCallResetErrorListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.util.Log.w("VideoConsume", "ProvideChatCallResetErrorListener: " + error);
    }
}
