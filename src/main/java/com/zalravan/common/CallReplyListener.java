/*
 * Volley success handler for the call request: it parses the raw string and passes the result to
 * the reply handler.
 */
package com.zalravan.common;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ProvideChatCallToPack;

/**
 * 解析呼叫报文的应答，交给通话界面
 */
class CallReplyListener implements Response.Listener<String> {

    private final NimCallActivity activity;
    private final CallReplyHandler handler;

    CallReplyListener(NimCallActivity activity, CallReplyHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onResponse(String response) {
        // Parsing and delivery are skipped after the activity is destroyed, the same guard the
        // error listener uses.
        if (!activity.isDestroyed()) {
            handler.onReply(ProvideChatCallToPack.parse(response));
        }
    }
}
