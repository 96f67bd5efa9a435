/*
 * Builds the photo-certification query from two parts: the port URL from PackXml and a JSON body
 * that carries only MemberID.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询会员的照片认证状态（应答 CertState：NoCert、Passed、NotPassed、Waiting）
 */
public class MemberCertRequest {

    public String memberId = "";

    public String getUrl() {
        return PackXml.portUrl("MemberCertQuery");
    }

    public String toJson(MemberCertRequest request) {
        try {
            // The body is built from the request argument, not from this instance's memberId. If
            // put throws, the empty object "{}" is returned instead.
            return new JSONObject().put("MemberID", request.memberId).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
