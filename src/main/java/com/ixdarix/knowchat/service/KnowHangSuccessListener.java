/*
 * Response callback for one hang-up record upload: the reply is turned into a string and parsed by
 * ResponseResult, and only a success deletes that one record through the service's messageDao.
 */
package com.ixdarix.knowchat.service;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CallRecord;
import com.ixdarix.knowchat.entity.ResponseResult;

/**
 * 通话记录（挂断）上报成功：删除本地记录
 */
class KnowHangSuccessListener implements Response.Listener<Object> {

    private final UploadKnowCallLogService service;
    private final CallRecord record;

    KnowHangSuccessListener(UploadKnowCallLogService service, CallRecord record) {
        this.service = service;
        this.record = record;
    }

    @Override
    public void onResponse(Object response) {
        // This is an exact match, so a null flag or any other text, even one containing the
        // success marker, keeps the record.
        if ("#SUCCESS#".equals(ResponseResult.parse(String.valueOf(response)).returnFlag)) {
            service.messageDao.deleteCallRecord(record);
        }
    }
}
