/*
 * Reads the call-recording upload reply into a status and the stored file name.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 通话录音上传的应答：状态与服务器上的文件名
 */
public class RecordUploadResponse {

    public String status = "";
    public String httpPath = "";

    /** 应答为空（网络失败）时为 null */
    public static RecordUploadResponse parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        // Callers must null-check the result: a reply that lacks ReturnFlag yields null even when
        // FileName is present.
        if (!f.containsKey("ReturnFlag")) {
            return null;
        }
        RecordUploadResponse r = new RecordUploadResponse();
        r.status = f.get("ReturnFlag");
        r.httpPath = f.getOrDefault("FileName", "");
        return r;
    }
}
