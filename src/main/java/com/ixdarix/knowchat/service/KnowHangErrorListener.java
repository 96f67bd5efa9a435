/*
 * Error callback for the hang-up record upload; it deletes nothing, so the local record stays and
 * can be sent on a later upload.
 */
package com.ixdarix.knowchat.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 通话记录（挂断）上报失败：记录留在本地，下次再报
 */
class KnowHangErrorListener implements Response.ErrorListener {

    private final UploadKnowCallLogService service;

    KnowHangErrorListener(UploadKnowCallLogService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
