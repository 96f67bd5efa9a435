/*
 * Error callback for the call record upload; it deletes nothing, so the local record stays and can
 * be sent on a later upload.
 */
package com.ixdarix.knowchat.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 通话记录上报失败：记录留在本地，下次再报
 */
class TouchVerifyErrorListener implements Response.ErrorListener {

    private final UploadCACallLogService service;

    TouchVerifyErrorListener(UploadCACallLogService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
