/*
 * Volley error handler for the call request: it passes null to the reply handler, which is the
 * handler's signal for a failed request.
 */
package com.zalravan.common;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 呼叫报文网络失败：以 null 交给通话界面
 */
class CallErrorListener implements Response.ErrorListener {

    private final NimCallActivity activity;
    private final CallReplyHandler handler;

    CallErrorListener(NimCallActivity activity, CallReplyHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Skipped once the activity is destroyed, so a late network error cannot touch a torn-down
        // screen.
        if (!activity.isDestroyed()) {
            handler.onReply(null);
        }
    }
}
