/*
 * Error callback for the touch record upload; it deletes nothing, so the local record stays and
 * can be sent on a later upload.
 */
package com.ixdarix.knowchat.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 通话记录（接触）上报失败：记录留在本地，下次再报
 */
class KnowTouchErrorListener implements Response.ErrorListener {

    private final UploadKnowCallLogService service;

    KnowTouchErrorListener(UploadKnowCallLogService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
