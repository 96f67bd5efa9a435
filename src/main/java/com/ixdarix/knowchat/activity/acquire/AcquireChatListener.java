/*
 * Volley success callback for the grab-order request: it hides the progress overlay, parses the
 * reply with AcquireChatRequest.parse and hands the result to the fragment's disposeAcquireData.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.AcquireChatRequest;

/**
 * 抢单结果：隐藏进度，按结果码处理
 */
class AcquireChatListener implements Response.Listener<Object> {

    private final AcquireFragment host;

    AcquireChatListener(AcquireFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(Object response) {
        if (host.mContext == null) {
            return;
        }
        host.flAcquireFragmentProgress.setVisibility(View.GONE);
        // String.valueOf turns the untyped reply into text, and a null reply becomes the text
        // "null" before parsing.
        host.disposeAcquireData(AcquireChatRequest.parse(String.valueOf(response)));
    }
}
