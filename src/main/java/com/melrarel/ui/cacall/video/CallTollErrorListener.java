/*
 * Logs a failed billing request; sumCosts and successTollCount stay unchanged, and
 * ActivityHandler's next minute tick sends another request.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 求聊计费请求失败：通话继续，下一分钟再计费
 */
class CallTollErrorListener implements Response.ErrorListener {

    CallTollErrorListener(VideoConsumeActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.util.Log.w("VideoConsume", "CallTollErrorListener: " + error);
    }
}
