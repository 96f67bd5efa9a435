/*
 * Volley success callback for one call log upload. It deletes the entry through callLogDao only
 * when the reply's flag is exactly #SUCCESS#; on any other reply the entry stays stored.
 */
package com.ixdarix.knowchat.service;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CallLogEntry;
import com.ixdarix.knowchat.entity.ResponseResult;

/**
 * 通话日志（挂断）上报成功：删除本地日志
 */
class HangLogResponseListener implements Response.Listener<Object> {

    private final UploadOfferCallLogService service;
    private final CallLogEntry entry;

    HangLogResponseListener(UploadOfferCallLogService service, CallLogEntry entry) {
        this.service = service;
        this.entry = entry;
    }

    @Override
    public void onResponse(Object response) {
        if ("#SUCCESS#".equals(ResponseResult.parse(String.valueOf(response)).returnFlag)) {
            service.callLogDao.delete(entry);
        }
    }
}
