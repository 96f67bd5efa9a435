/*
 * Volley error callback for the call log upload; it does nothing, so the local entry is not
 * deleted.
 */
package com.ixdarix.knowchat.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 通话日志上报失败：日志留在本地，下次再报
 */
class HangLogErrorListener implements Response.ErrorListener {

    private final UploadOfferCallLogService service;

    HangLogErrorListener(UploadOfferCallLogService service) {
        this.service = service;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
