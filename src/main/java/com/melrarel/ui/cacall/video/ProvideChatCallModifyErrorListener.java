/*
 * Logs the failed credit-score update under VideoConsume; it holds no state, so the call goes on
 * untouched.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 通话信用分修改失败：只记日志
 */
class ProvideChatCallModifyErrorListener implements Response.ErrorListener {

    ProvideChatCallModifyErrorListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.util.Log.w("VideoConsume", "ProvideChatCallModifyErrorListener: " + error);
    }
}
